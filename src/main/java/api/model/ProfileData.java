package api.model;

/**
 * One paid order the pay layer keeps until the game has delivered it: its order id (the note),
 * fee key, amount, extra data, product name, description and buyer.
 */
public class ProfileData {
    private final String note;
    private final String phone;
    private final String country;
    private final String userName;
    private final String zipCode;
    private final String address;
    private final String email;

    public ProfileData(String note, String phone, String country, String userName, String zipCode, String address, String email) {
        this.note = note;
        this.phone = phone;
        this.country = country;
        this.userName = userName;
        this.zipCode = zipCode;
        this.address = address;
        this.email = email;
    }

    /** The order id. */
    public String getNote() {
        return note;
    }

    /** The fee key. */
    public String getPhone() {
        return phone;
    }

    /** The amount (hundredths). */
    public String getCountry() {
        return country;
    }

    /** The game's extra data. */
    public String getUserName() {
        return userName;
    }

    /** The product name. */
    public String getZipCode() {
        return zipCode;
    }

    /** The description. */
    public String getAddress() {
        return address;
    }

    /** The buyer. */
    public String getEmail() {
        return email;
    }
}
