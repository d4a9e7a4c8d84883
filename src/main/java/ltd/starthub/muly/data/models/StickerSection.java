package ltd.starthub.muly.data.models;

import java.util.List;

public class StickerSection {

    /**
     * One picker page; the grid on that page shows stickers.
     */
    public String name;
    /** Image URLs of the section's stickers. */
    public List<String> stickers;
}
