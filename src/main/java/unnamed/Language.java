package unnamed;

/**
 * The languages the UI can show: the code that keys localization.json and the name shown in the
 * language list.
 */
public enum Language {
    English("en", "English"),
    Spanish("es", "Espa\u00f1ol");

    public static final OptionList entries = new OptionList(values());
    public static final OptionList ENTRIES = entries;

    public final String code;
    public final String label;

    Language(String code, String label) {
        this.code = code;
        this.label = label;
    }
}
