package ltd.starthub.muly.data.models;

/**
 * A user as the API sends it; the balances stay strings, as sent.
 */
public class User {

    public int id;
    public String name;
    public String photo;
    public String coins;
    public String dimond;
    public String reddem;
    public boolean followed;
    public int unread;

    /**
     * Setter for followed; the suggestions list hides follow when true.
     */
    public void followed(boolean followed) {
        this.followed = followed;
    }
}
