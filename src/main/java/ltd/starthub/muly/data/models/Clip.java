/*
 * Plain data holder for a clip: its id, description and video location.
 */
package ltd.starthub.muly.data.models;

public class Clip {

    public int id;
    public String description;
    public String video;
}
