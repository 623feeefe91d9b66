/*
 * Carries one filed request as a Firebase-mappable bean with plain accessors and no checks. The
 * tests read this same shape back from both withdrawal and password-reset nodes.
 */
package pakistan.cash.portal.pakistancashportal.helper;

/**
 * A request filed under withdraw/ or forgotpassword/.
 */
public class withdrawhelp {

    private String name;
    private String mobile;
    private String network;
    /**
     * Kept as text, not a number: a 300-coin withdrawal reads back as "300".
     */
    private String amount;
    /**
     * Day of filing in d-M-yyyy form, with no leading zeros.
     */
    private String date;
    /**
     * Payout method label, such as "Easy Paisa" or "Mobile Balance", taken from the radio button
     * chosen.
     */
    private String type;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
