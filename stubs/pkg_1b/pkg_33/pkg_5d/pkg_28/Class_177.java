/*
 * Stand-in for the zip library's entry (see Class_216): only the name that DocxReader reads.
 */
package pkg_1b.pkg_33.pkg_5d.pkg_28;

public class Class_177 {
    private String name;

    Class_177(String name) {
        this.name = name;
    }

    public String sub_9d() {
        return this.name;
    }
}
