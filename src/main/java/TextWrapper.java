import javax.microedition.lcdui.Font;

/**
 * Breaks text into lines no wider than maxWidth pixels. Each call to nextLine returns where the
 * next line ends, and -1 once all text is used.
 */
public final class TextWrapper {
    private Font font;
    private int maxWidth;
    private String text;
    private int position;
    public TextWrapper(Font font, String text, int maxWidth) {
        this.font = font;
        this.text = text;
        this.maxWidth = maxWidth;
    }

    /**
     * The returned index lies one past the breaking space or newline, so the next line starts
     * after it. For a word cut to fit it is the cut itself. At the end of the text it equals the
     * length.
     */
    public final int nextLine() {
        int end = this.position;
        int length = this.text.length();
        if (this.position >= length) {
            return -1;
        } else {
            int start = this.position;

            // take whole words while the line still fits
            while (true) {
                // Characters above ' ' belong to a word. Spaces, newlines and control characters
                // end it.
                if (end < length && this.text.charAt(end) > ' ') {
                    ++end;
                    continue;
                }

                int width = this.font.stringWidth(this.text.substring(start, end));
                if (this.position == start && width > this.maxWidth) {
                    // the first word alone is too wide: cut it
                    do {
                        --end;
                    } while(this.font.stringWidth(this.text.substring(start, end)) > this.maxWidth);

                    this.position = end;
                    return end;
                }

                if (width <= this.maxWidth) {
                    this.position = end;
                }

                if (width > this.maxWidth || end >= length || this.text.charAt(end) == '\n') {
                    break;
                }

                ++end;
            }

            if (this.position >= length) {
                return this.position;
            } else {
                this.position = this.position + 1;
                return this.position;
            }
        }
    }
}
