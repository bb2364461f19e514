/*
 * Opens a .docx file from the device file system and shows it one page at a time, reading the
 * word/document.xml entry as a stream instead of loading it whole. The constructor reads the page
 * count from docProps/app.xml and then loads page 1. nextPage and previousPage move currentPage
 * and call loadPage, which reopens the file, skips to the byte offset saved for that page and
 * turns the XML into plain text until a rendered page break or the end of the document. Each load
 * saves a PageState for the page after it, so a page can be reached only after the page before it
 * has been loaded. The page count can grow or shrink as breaks and the document end are found.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import pkg_1b.pkg_33.pkg_5d.pkg_28.Class_177;
import pkg_1b.pkg_33.pkg_5d.pkg_28.Class_216;

public final class DocxReader {
    private Class_300 app;
    private String path;
    private String fileName;
    /**
     * One-based number of the page on screen; pages[currentPage - 1] holds the state that page
     * starts from.
     */
    private int currentPage;
    /**
     * Starts as the <Pages> value of docProps/app.xml. It grows by one when a page break is found
     * on the last page, and it is cut to the page number where the document ends.
     */
    private int pageCount;
    /**
     * Set once /w:document is reached. nextPage does nothing while it holds, and previousPage
     * clears it.
     */
    private boolean finished;
    private FileConnection file;
    /**
     * Entry i holds where page i + 1 starts and the parse state at that point; it is filled only
     * when page i has been loaded.
     */
    private PageState[] pages;
    private PageCanvas renderer;

    /**
     * An IOException, including a missing file, is reported as an alert, and no page is shown.
     */
    public DocxReader(Class_300 app, String path) {
        this.app = app;
        this.path = path;
        this.currentPage = 1;
        this.finished = false;

        try {
            this.file = (FileConnection)Connector.open("file://localhost/" + this.path);
            // The catch matches the "FileNotFound" message to choose which alert text to show.
            if (!this.file.exists()) {
                throw new IOException("FileNotFound");
            } else {
                this.fileName = this.file.getName();
                this.readPageCount();
                // A count that could not be read has been reported; the document is not opened.
                if (this.pageCount == 0) {
                    return;
                }
                this.pages = new PageState[this.pageCount];
                // Page 1 starts at offset 0 with no open elements; skipBreak true keeps its first
                // paragraph from adding blank lines at the top.
                this.pages[this.currentPage - 1] = new PageState(0L, "", true, 0, 0);
                // The renderer must exist before loadPage, which shows the page through it.
                this.renderer = new PageCanvas(this.app, this);
                this.loadPage(this.currentPage);
            }
        } catch (IOException e) {
            if (e.getMessage().equals("FileNotFound")) {
                this.app.showAlert("Файл не существует.\nВыберите другой файл и повторите попытку.", 3000, null);
            } else {
                this.app.showAlert("Произошла ошибка при чтении первой страницы файла:\n" + e.getMessage(), 3000, null);
            }
        }

    }

    /**
     * Clamped to pageCount, so on the last known page this reloads that page.
     */
    public final void nextPage() {
        if (!this.finished) {
            this.currentPage = Math.min(this.currentPage + 1, this.pageCount);
            this.loadPage(this.currentPage);
        }
    }

    /**
     * Clearing finished lets nextPage work again after moving back from the end. On page 1 this
     * reloads page 1.
     */
    public final void previousPage() {
        this.finished = false;
        this.currentPage = Math.max(this.currentPage - 1, 1);
        this.loadPage(this.currentPage);
    }

    /**
     * Renders one page. It reads document.xml from the offset saved for the page in 1024-byte
     * chunks and keeps a stack of open elements in markup. It gathers run text with paragraph and
     * line breaks and stops at a w:lastRenderedPageBreak or /w:document. pages[page - 1] must
     * already be filled.
     */
    private void loadPage(int page) {
        try {
            // A fresh stream is opened on every call and closed when the page is done.
            InputStream input = this.file.openInputStream();
            Class_216 zip = new Class_216(input);

            Class_177 entry;
            // The loop body is empty; the condition walks entries until one's name matches,
            // ignoring case.
            while((entry = zip.sub_1d5()) != null && !entry.sub_9d().equalsIgnoreCase("word/document.xml")) {
            }

            if (entry == null || !entry.sub_9d().equalsIgnoreCase("word/document.xml")) {
                throw new Exception("Это не правильный файл Word.");
            }

            String nextChunk = null;
            // The page's bytes, one char a byte, decoded as a whole when shown; pageEnd follows them.
            String text = "";
            String pageEnd = "";
            byte[] buffer = new byte[1024];
            // Nesting depth taken from the last w:ilvl; it is not carried over to the next page.
            int listLevel = 0;
            // Nonzero only in the chunk right after a w:t whose '>' fell in the read-ahead part;
            // it marks where that run's text begins.
            int textStart = 0;
            String partialTag = "";
            // skipBreak, listState and pendingLines are restored from the page's PageState so they
            // keep their meaning across the page boundary.
            boolean skipBreak = this.pages[page - 1].isSkipBreak();
            int listState = this.pages[page - 1].getListState();
            int pendingLines = this.pages[page - 1].getPendingLines();
            long offset = this.pages[page - 1].getOffset();
            // Moves past the bytes of earlier pages, so reading starts where this page begins.
            zip.skip(offset);
            // A stack of letters, one p, r or t for each open w:p, w:r or w:t. A page that starts
            // inside a run begins with, for example, "pr".
            String markup = this.pages[page - 1].getMarkup();
            // One char a byte, so positions in data count bytes as offset does.
            int length = zip.read(buffer, 0, 1024);
            String data = new String(buffer, 0, length, "ISO-8859-1");
            int nextLength;

            // the current chunk is scanned with the next one appended, so tags crossing the border are seen whole
            for (; length > 0; length = nextLength) {
                // Read-ahead: data becomes the current chunk followed by the next one, but this
                // pass handles only the tags whose '<' lies below length.
                nextLength = zip.read(buffer, 0, 1024);
                nextChunk = "";
                // At the end of the stream nextLength is -1 and nextChunk stays empty; the loop
                // then ends after this pass, because length takes that value.
                if (nextLength >= 0) {
                    nextChunk = new String(buffer, 0, nextLength, "ISO-8859-1");
                    data = data.concat(nextChunk);
                }

                int pos;
                // A tag name left unfinished by the previous pass is continued from position 0.
                if (partialTag == "") {
                    pos = data.indexOf("<", 0);
                } else {
                    pos = 0;
                }

                // A text run that goes on past this chunk has all of it.
                if (markup.endsWith("t") && (pos == -1 || pos >= length)) {
                    // This runs when a w:t is still open and no '<' starts below length. The text
                    // from textStart to the chunk end is appended, and later chunks start their
                    // text at 0.
                    text = text.concat(data.substring(textStart, length));
                    textStart = 0;
                }

                // Each pass handles the tag that starts at pos, then looks for the next '<' after
                // next. Tags that start in the read-ahead part wait for the next pass.
                while (pos >= 0 && pos < length) {
                    int tagEnd = data.indexOf(">", pos);
                    // Neither a space nor a '>' follows, so the name runs past the data read so
                    // far and is kept in partialTag.
                    if (data.indexOf(" ", pos) == -1 && tagEnd == -1) {
                        partialTag = partialTag + data.substring(pos + 1, length + 1);
                        break;
                    }

                    int nameEnd;
                    // The name ends at whichever comes first: "<w:p w:rsidR=...>" gives w:p, and
                    // "<w:br/>" gives w:br/. When only one of the two exists, max picks it,
                    // because the other is -1.
                    if (data.indexOf(" ", pos) != -1 && tagEnd != -1) {
                        nameEnd = Math.min(data.indexOf(" ", pos), tagEnd);
                    } else {
                        nameEnd = Math.max(data.indexOf(" ", pos), tagEnd);
                    }

                    int next = nameEnd;
                    String tag = partialTag + data.substring(pos + 1, nameEnd);
                    partialTag = "";
                    // skip self-closing tags that carry no content
                    if (tagEnd > 0 && !tag.equals("w:br") && !tag.equals("w:br/")
                            && !tag.equals("w:lastRenderedPageBreak/") && !tag.equals("w:pStyle") && !tag.equals("w:ilvl")
                            && data.substring(tagEnd - 1, tagEnd).equals("/")) {
                        // Tags such as <w:b/> are skipped here. Breaks, pStyle and ilvl are kept
                        // even when self-closing, because the branches below handle them.
                        pos = data.indexOf("<", nameEnd);
                        continue;
                    }

                    if (tag.equals("w:p")) {
                        markup = markup.concat("p");
                        // pendingLines counts down the paragraphs since the last ListParagraph;
                        // the w:pStyle branch reads it.
                        if (pendingLines > 0) {
                            pendingLines--;
                        }

                        // Every new paragraph adds a blank line, except the first one after a
                        // start where skipBreak was set.
                        if (!skipBreak) {
                            text = text.concat("\n\n");
                        } else {
                            skipBreak = false;
                        }
                    } else if (tag.equals("/w:p")) {
                        markup = markup.substring(0, markup.length() - 1);
                    } else if (tag.equals("w:pStyle")) {
                        if (tagEnd > 0) {
                            // Adding 7 skips the w:val=" prefix; pos then stops at the closing
                            // quote.
                            int valueStart = data.indexOf("w:val=\"", nameEnd) + 7;
                            pos = data.indexOf("\"", valueStart + 1);
                            // Trace: item A sets pendingLines to 2. Item B's w:p drops it to 1 and
                            // appends "\n\n". B's pStyle then trims that to "\n", so consecutive
                            // list items sit on single lines.
                            if (data.substring(valueStart, pos).equals("ListParagraph")) {
                                listState = 1;
                                if (pendingLines > 0) {
                                    text = text.substring(0, text.length() - 1);
                                }

                                pendingLines = 2;
                            }
                        }
                    } else if (tag.equals("w:ilvl")) {
                        if (tagEnd > 0) {
                            int valueStart = data.indexOf("w:val=\"", nameEnd) + 7;
                            pos = data.indexOf("\"", valueStart + 1);
                            // Applies to the dash prefix of the next list run; with no '>' in
                            // reach the level falls back to 0.
                            listLevel = Integer.parseInt(data.substring(valueStart, pos));
                        } else {
                            listLevel = 0;
                        }
                    } else if (tag.equals("w:r")) {
                        markup = markup.concat("r");
                    } else if (tag.equals("/w:r")) {
                        markup = markup.substring(0, markup.length() - 1);
                    } else if (!tag.equals("w:br") && !tag.equals("w:br/")) {
                        if (tag.equals("w:t")) {
                            markup = markup.concat("t");
                            // The '>' lies in this chunk, so the text starts right after it. If
                            // </w:t follows within the chunk, the run is taken whole and t is
                            // popped. Otherwise the text up to length is taken and t stays open
                            // for the next pass.
                            if (tagEnd < length) {
                                textStart = tagEnd + 1;
                                if ((pos = data.indexOf("</w:t", textStart)) < length && pos != -1) {
                                    // Adding 5 skips "</w:t", so the next '<' search starts after
                                    // it.
                                    next = pos + 5;
                                    markup = markup.substring(0, markup.length() - 1);
                                } else {
                                    pos = length;
                                }

                                // list items get one dash per nesting level
                                String prefix;
                                // listState 1 is used by the first run after a ListParagraph only.
                                // Level 0 gives "- " and level 2 gives "--- ".
                                if (listState == 1) {
                                    listState = 0;
                                    prefix = "-";
                                    for (int i = 0; i < listLevel; i++) {
                                        prefix = prefix + "-";
                                    }

                                    prefix = prefix + " ";
                                } else {
                                    prefix = "";
                                }

                                text = text.concat(prefix + data.substring(textStart, pos));
                                textStart = 0;
                            } else {
                                // The '>' lies in the read-ahead chunk, which becomes data on the
                                // next pass. With length 1024 and tagEnd 1030, the text starts at
                                // index 7 of that chunk.
                                textStart = tagEnd - length + 1;
                            }
                        } else if (tag.equals("/w:t")) {
                            markup = markup.substring(0, markup.length() - 1);
                            // Takes the text from textStart up to the closing tag, which covers a
                            // run whose start tag ended in an earlier chunk.
                            if (pos >= textStart) {
                                text = text.concat(data.substring(textStart, pos));
                            }
                        } else {
                            if (tag.equals("w:lastRenderedPageBreak") || tag.equals("w:lastRenderedPageBreak/")) {
                                // Setting length to tagEnd makes offset stop at this tag's '>',
                                // where the next page resumes. nextLength -1 ends the chunk loop
                                // after this pass.
                                length = tagEnd;
                                nextChunk = null;
                                nextLength = -1;
                                pageEnd = "\n\n--- Конец страницы ---";
                                // The count from app.xml was too low, so a slot is added to give
                                // this break a following page.
                                if (page == this.pageCount) {
                                    this.growPages();
                                }

                                break;
                            }

                            if (tag.equals("/w:document")) {
                                length = tagEnd;
                                nextChunk = null;
                                nextLength = -1;
                                this.finished = true;
                                // This is the real end: pageCount is cut to this page, and
                                // finished stops nextPage.
                                this.pageCount = page;
                                pageEnd = "\n\n--- Конец файла ---";
                                break;
                            }
                        }
                    } else {
                        text = text.concat("\n");
                    }

                    pos = data.indexOf("<", next);
                }

                // After the last pass, offset is where the next page begins.
                offset += length;
                // The read-ahead chunk becomes the current one. After a stop it is null, but
                // length is -1, so the loop exits before using it.
                data = nextChunk;
            }

            zip.close();
            input.close();
            if (page < this.pageCount) {
                // Saves the start state of the next page. When markup ends in neither p nor pr,
                // skipBreak keeps that page's first w:p from adding blank lines at its top.
                if (!markup.endsWith("p") && !markup.endsWith("pr")) {
                    skipBreak = true;
                }

                this.pages[page] = new PageState(offset, markup, skipBreak, listState, pendingLines);
            }

            // decode runs on the whole page at once, so UTF-8 characters whose bytes were split
            // across chunks come out whole.
            this.renderer.showPage(this.fileName, decode(text).concat(pageEnd), page, this.pageCount);
        } catch (Exception e) {
            // Any failure, including a file without the document entry, is reported as an alert.
            this.app.showAlert("Произошла ошибка при чтении страниц в файле:\n" + e.getMessage(), 3000, null);
        }

    }

    /**
     * Reads the first 4096 bytes of docProps/app.xml and takes the number between <Pages> and the
     * next "</"; "<Pages>12</Pages>" gives 12. On failure an alert is shown and pageCount keeps
     * its value, which is 0 on a new reader; the constructor treats 0 as not opened.
     */
    private void readPageCount() {
        try {
            InputStream input = this.file.openInputStream();
            Class_216 zip = new Class_216(input);

            Class_177 entry;
            while((entry = zip.sub_1d5()) != null && !entry.sub_9d().equalsIgnoreCase("docProps/app.xml")) {
            }

            if (entry == null || !entry.sub_9d().equalsIgnoreCase("docProps/app.xml")) {
                throw new Exception("Это не правильный файл Word.");
            }

            byte[] buffer = new byte[4096];
            int length = zip.read(buffer, 0, 4096);
            String content = new String(buffer, 0, length);
            int start = content.indexOf("<Pages>", 0) + 7;
            int end = content.indexOf("</", start);
            this.pageCount = Integer.parseInt(content.substring(start, end));
            input.close();
            zip.close();
        } catch (Exception e) {
            this.app.showAlert("Произошла ошибка при чтении свойств:\n" + e.getMessage(), 3000, null);
        }

    }

    /**
     * Turns the bytes of document.xml, read one char a byte, back into UTF-8 text.
     */
    private static String decode(String bytes) throws IOException {
        return new String(bytes.getBytes("ISO-8859-1"), "UTF-8");
    }

    /**
     * Copies pages into an array one entry longer and raises pageCount to match, so pages[page]
     * exists for the page after a break found on the last page.
     */
    private void growPages() {
        PageState[] grown = new PageState[this.pageCount + 1];

        for(int i = 0; i < this.pageCount; ++i) {
            grown[i] = this.pages[i];
        }

        ++this.pageCount;
        this.pages = grown;
    }
}
