/*
 * Plain data holder for a redemption. Gson fills createdAt from the "created_at" key.
 */
package ltd.starthub.muly.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Redemption {

    public int id;
    public int amount;
    public String status;
    @SerializedName("created_at")
    public Date createdAt;
}
