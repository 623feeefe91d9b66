/*
 * Holds one account as a plain bean: private fields, a public getter and setter for each, and the
 * implicit no-argument constructor. Firebase's object mapping needs exactly this shape to build
 * the object from a node and to write it back by property name. The accessors do no checks, so any
 * value, null included, is stored as given.
 */
package pakistan.cash.portal.pakistancashportal.helper;

/**
 * A user's account as stored under accounts/<mobile>.
 */
public class Profile {

    private String name;
    private String mobile;
    private String network;
    private String pass;
    private String date;
    /**
     * The tests expect "Active" to let login through and "deactive" to make it refuse.
     */
    private String status;
    /**
     * Holds "start" until the first withdrawal, then that day in d-M-yyyy form.
     */
    private String lastwithdrawdate;
    /**
     * Coin balance. Because it is a primitive, it maps to 0 when the node has no such child.
     */
    private int points;
    /**
     * Coins taken by the latest withdrawal, for example 300 after withdrawing 300 from 500.
     */
    private int lastwithdraw;
    /**
     * Spins left; the tests expect new accounts to start at 15.
     */
    private int remaingspin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastwithdrawdate() {
        return lastwithdrawdate;
    }

    public void setLastwithdrawdate(String lastwithdrawdate) {
        this.lastwithdrawdate = lastwithdrawdate;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getLastwithdraw() {
        return lastwithdraw;
    }

    public void setLastwithdraw(int lastwithdraw) {
        this.lastwithdraw = lastwithdraw;
    }

    public int getRemaingspin() {
        return remaingspin;
    }

    public void setRemaingspin(int remaingspin) {
        this.remaingspin = remaingspin;
    }
}
