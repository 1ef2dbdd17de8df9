package database;

/** One call as the screening sees it: the number, the verdict's type and its data. */
public final class CallRecord {
    public final String phone;
    public final String date;
    public String comment;
    public String type;
    public String typeData;
    public boolean checked;

    public CallRecord(String phone, String date, String comment, String type, String typeData) {
        this.phone = phone;
        this.date = date;
        this.comment = comment;
        this.type = type;
        this.typeData = typeData;
    }

    public CallRecord(String phone, String date, String comment, String type, String typeData, String extra) {
        this(phone, date, comment, type, typeData);
    }
}
