/*
 * Lets the user walk the device file system, open a .docx file or view an entry's properties.
 * currentPath holds the directory to show: "/" stands for the list of roots, and any other value
 * is a path built from the names listed. showFileList builds a List from currentPath. Each command
 * hands its work to OpenEntryTask, PropertiesTask or FileListTask on a new thread, and these call
 * back into changeDirectory, showProperties or showFileList. The constructor starts the first
 * listing on its own thread.
 */
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public class FileBrowser implements Runnable, CommandListener {
    private Display display;
    private Class_300 app;
    private String currentPath;
    // The path of the list on screen. A listing that fails goes back to it.
    private String listedPath = "/";
    private Command propertiesCommand = new Command("Properties", Command.ITEM, 2);
    private Command backCommand = new Command("Back", Command.BACK, 1);
    private Command closeCommand = new Command("Close", Command.EXIT, 1);
    private Command openCommand = new Command("Open", Command.OK, 1);
    /**
     * Null when either image fails to load; the names are then listed without icons.
     */
    private Image folderIcon;
    private Image wordIcon;

    public FileBrowser(Class_300 app) {
        this.app = app;
        this.display = this.app.getDisplay();
        this.currentPath = "/";

        try {
            this.folderIcon = Image.createImage("/images/folder.gif");
            this.wordIcon = Image.createImage("/images/word.gif");
        } catch (IOException e) {
            this.folderIcon = null;
            this.wordIcon = null;
        }

        // Listing runs on its own thread, so file-system calls stay off the caller's thread.
        new Thread(this).start();
    }

    /**
     * A SecurityException, such as denied file access, or any other failure is swallowed, and no
     * list is put on screen.
     */
    public final void run() {
        try {
            this.showFileList();
        } catch (SecurityException e) {
        } catch (Exception e) {
        }

    }

    /**
     * Open and Properties pass on the text of the selected row, which is the entry name as listed;
     * names ending in '/' are shown as folders.
     */
    public final void commandAction(Command command, Displayable displayable) {
        String entryName;
        List list;
        if (command == this.openCommand) {
            list = (List)displayable;
            entryName = list.getString(list.getSelectedIndex());
            new Thread(new OpenEntryTask(this, entryName)).start();
        } else if (command == this.closeCommand) {
            this.app.exit();
        } else if (command == this.propertiesCommand) {
            list = (List)displayable;
            entryName = list.getString(list.getSelectedIndex());
            new Thread(new PropertiesTask(this, entryName)).start();
        } else if (command == this.backCommand) {
            // Back comes from the properties form and lists currentPath again.
            new Thread(new FileListTask(this)).start();
        }

    }

    /**
     * Builds the list for currentPath and shows it. listedPath takes the new value only after a
     * listing succeeds. An IOException puts currentPath back to the last path shown, so a failed
     * change of directory keeps the old list and path.
     */
    final void showFileList() {
        FileConnection connection = null;

        try {
            List list;
            Enumeration entries;
            String entry;
            if ("/".equals(this.currentPath)) {
                entries = FileSystemRegistry.listRoots();
                // An IMPLICIT list: selecting a row fires the select command set below.
                list = new List(this.currentPath, List.IMPLICIT);
            } else {
                connection = (FileConnection)Connector.open("file://localhost/" + this.currentPath);
                entries = connection.list();
                list = new List(this.currentPath, List.IMPLICIT);
                // Choosing ".." here makes OpenEntryTask call changeDirectory, which goes up one
                // level.
                list.append("..", null);
            }

            // only directories and .docx files are listed
            while(entries.hasMoreElements()) {
                entry = (String)entries.nextElement();
                if (entry.charAt(entry.length() - 1) == '/') {
                    list.append(entry, this.folderIcon);
                } else if (entry.endsWith(".docx")) {
                    list.append(entry, this.wordIcon);
                }
            }

            list.setSelectCommand(this.openCommand);
            list.addCommand(this.closeCommand);
            list.addCommand(this.propertiesCommand);
            list.setCommandListener(this);
            if (connection != null) {
                connection.close();
            }

            this.listedPath = this.currentPath;
            this.display.setCurrent(list);
        } catch (IOException e) {
            this.currentPath = this.listedPath;
        }

    }

    /**
     * Updates currentPath for a chosen name and lists it again. At "/", choosing "E:/" gives
     * "E:/". In "E:/Docs/", ".." finds the '/' at index 2 before the last character and gives
     * "E:/". In "E:/", ".." finds none and returns to "/".
     */
    final void changeDirectory(String entryName) {
        if (this.currentPath.equals("/")) {
            if (entryName.equals("..")) {
                return;
            }

            this.currentPath = entryName;
        } else if (entryName.equals("..")) {
            int separator = this.currentPath.lastIndexOf('/', this.currentPath.length() - 2);
            if (separator != -1) {
                this.currentPath = this.currentPath.substring(0, separator + 1);
            } else {
                this.currentPath = "/";
            }
        } else {
            this.currentPath = this.currentPath + entryName;
        }

        this.showFileList();
    }

    /**
     * Shows the last-modified date, the size and, for files, read access in an uneditable form.
     * Sizes are whole kilobytes, so 1500 bytes shows as 1kB. Any failure, including a missing
     * entry, is dropped silently.
     */
    final void showProperties(String entryName) {
        try {
            // At the root, the entry name alone is the path.
            FileConnection connection = (FileConnection)Connector.open("file://localhost/" + (this.currentPath.equals("/") ? "" : this.currentPath) + entryName);
            if (connection.exists()) {
                String info;
                if (connection.isDirectory()) {
                    // directorySize(false) leaves subdirectories out of the total.
                    info = "Last Modified: " + new Date(connection.lastModified()) + "\n" + "Size: " + connection.directorySize(false) / 1024L + "kB\n";
                } else {
                    info = "Last Modified: " + new Date(connection.lastModified()) + "\n" + "Filesize: " + connection.fileSize() / 1024L + "kB\n" + "Read Access: " + (connection.canRead() ? "yes" : "no");
                }

                connection.close();
                Form form = new Form("File: " + entryName);
                // The text holds at most 1024 characters.
                TextField field = new TextField(null, info, 1024, TextField.UNEDITABLE);
                form.append(field);
                // Back reaches commandAction, which lists currentPath again.
                form.addCommand(this.backCommand);
                form.setCommandListener(this);
                this.display.setCurrent(form);
                return;
            }

            throw new IOException("File does not exists");
        } catch (Exception e) {
        }

    }

    /**
     * Package-level accessors through which OpenEntryTask reads the browser's path and app.
     */
    static String getPath(FileBrowser browser) {
        return browser.currentPath;
    }

    static Class_300 getApp(FileBrowser browser) {
        return browser.app;
    }

}
