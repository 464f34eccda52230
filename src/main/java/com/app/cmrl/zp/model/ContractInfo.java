/*
 * Mutable data holder with a name, a number, a contact person and contact number, a company full
 * name, an address, a total price and a creation time, all read and written through plain getters
 * and setters that store values as given.
 */
package com.app.cmrl.zp.model;

public class ContractInfo {
    private String name;
    /**
     * The number is held as a string rather than a numeric type, so leading zeros and letters
     * survive unchanged.
     */
    private String number;
    private String contactPerson;
    private String contactNumber;
    private String companyFullName;
    private String address;
    /**
     * Total price is a double, so amounts carry binary floating-point rounding; an unset price
     * reads as 0.0.
     */
    private double totalPrice;
    /**
     * Creation time stays an unparsed string.
     */
    private String createTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getCompanyFullName() {
        return companyFullName;
    }

    public void setCompanyFullName(String companyFullName) {
        this.companyFullName = companyFullName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
