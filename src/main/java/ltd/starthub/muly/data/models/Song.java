/*
 * Plain data holder for a song: its id, title and audio location.
 */
package ltd.starthub.muly.data.models;

public class Song {

    public int id;
    public String title;
    public String audio;
}
