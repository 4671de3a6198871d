package callnum.callnum.app.pojo;

import java.io.Serializable;

/**
 * One row of the results list: a name read from the database, or the "more" row that loads the
 * next page.
 */
public class RowContact implements Serializable {
    private String name;
    private String number;
    /** Region code of the number, such as "OM". */
    private String countryCodeValue;
    private boolean contact = true;

    public RowContact() {
    }

    public RowContact(boolean contact) {
        this.contact = contact;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getCountryCodeValue() {
        return countryCodeValue;
    }

    public boolean isContact() {
        return contact;
    }
}
