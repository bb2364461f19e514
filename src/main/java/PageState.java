/**
 * Holds where a page starts in document.xml and the parse state carried into it: the byte offset,
 * the stack of open elements, whether the first paragraph break is skipped, the pending list
 * marker and the list line counter. DocxReader stores one per page and restores from it.
 */
class PageState {
    private long offset;
    private String markup;
    private boolean skipBreak;
    private int listState;
    private int pendingLines;

    public PageState(long offset, String markup, boolean skipBreak, int listState, int pendingLines) {
        this.offset = offset;
        this.markup = markup;
        this.skipBreak = skipBreak;
        this.listState = listState;
        this.pendingLines = pendingLines;
    }

    public long getOffset() {
        return this.offset;
    }

    public String getMarkup() {
        return this.markup;
    }

    public boolean isSkipBreak() {
        return this.skipBreak;
    }

    public int getListState() {
        return this.listState;
    }

    public int getPendingLines() {
        return this.pendingLines;
    }
}
