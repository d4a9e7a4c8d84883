package ltd.starthub.muly.data.models;

/**
 * The answer to a sign-in: the app token and the signed-in user.
 */
public class Token {

    /**
     * Kept in preferences after a successful sign-in.
     */
    public String token;
    public User user;
}
