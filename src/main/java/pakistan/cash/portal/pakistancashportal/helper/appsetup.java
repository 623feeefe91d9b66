/*
 * Holds a flat set of setup values as a mutable bean: each private field has a public getter and
 * setter that read or replace it directly, with no validation, conversion or logic shared between
 * them.
 */
package pakistan.cash.portal.pakistancashportal.helper;

/**
 * Declares no constructor, so only the implicit no-argument one exists and every value must be
 * filled in through the setters after creation.
 */
public class appsetup {

    /**
     * Each String field stays null until its setter runs, and its getter then returns null.
     */
    private String msg;
    private String appversion;
    private String date;
    private String withdrawinfo;
    private String withdrawmsg;
    /**
     * The only primitive field, it defaults to 0 when never set, so an unset value reads the same
     * as an explicit 0.
     */
    private int minmumwithdraw;
    private String info;
    private String newUser;
    private String oldUser;
    private String loginsatus;
    private String spinscode;
    /**
     * The three points fields are kept as text, so a caller needing a number must parse it. For
     * example, Integer.parseInt on "5" gives 5, but it throws on null or non-numeric text.
     */
    private String dailypoints;
    private String doublepoints;
    private String freepoints;
    private String loginallow;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWithdrawinfo() {
        return withdrawinfo;
    }

    public void setWithdrawinfo(String withdrawinfo) {
        this.withdrawinfo = withdrawinfo;
    }

    public String getWithdrawmsg() {
        return withdrawmsg;
    }

    public void setWithdrawmsg(String withdrawmsg) {
        this.withdrawmsg = withdrawmsg;
    }

    public int getMinmumwithdraw() {
        return minmumwithdraw;
    }

    /**
     * Stores the value unchecked, so zero and negative amounts are accepted.
     */
    public void setMinmumwithdraw(int minmumwithdraw) {
        this.minmumwithdraw = minmumwithdraw;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getNewUser() {
        return newUser;
    }

    public void setNewUser(String newUser) {
        this.newUser = newUser;
    }

    public String getOldUser() {
        return oldUser;
    }

    public void setOldUser(String oldUser) {
        this.oldUser = oldUser;
    }

    public String getLoginsatus() {
        return loginsatus;
    }

    public void setLoginsatus(String loginsatus) {
        this.loginsatus = loginsatus;
    }

    public String getSpinscode() {
        return spinscode;
    }

    public void setSpinscode(String spinscode) {
        this.spinscode = spinscode;
    }

    public String getDailypoints() {
        return dailypoints;
    }

    public void setDailypoints(String dailypoints) {
        this.dailypoints = dailypoints;
    }

    public String getDoublepoints() {
        return doublepoints;
    }

    public void setDoublepoints(String doublepoints) {
        this.doublepoints = doublepoints;
    }

    public String getFreepoints() {
        return freepoints;
    }

    public void setFreepoints(String freepoints) {
        this.freepoints = freepoints;
    }

    public String getLoginallow() {
        return loginallow;
    }

    /**
     * Like every setter here, this replaces the previous value outright, and passing null clears
     * it.
     */
    public void setLoginallow(String loginallow) {
        this.loginallow = loginallow;
    }
}
