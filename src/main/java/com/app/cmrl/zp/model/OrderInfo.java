/*
 * Mutable data holder with an id, a company id and name, a name and number, a total price, a type
 * and three status codes, an invoice download URL, a contact id, a sign id, two payment code
 * strings and an update time, each read and written through plain getters and setters.
 */
package com.app.cmrl.zp.model;

public class OrderInfo {
    /**
     * Id and company id are ints that read as 0 when never set, so within this class a 0 cannot be
     * told apart from a missing value.
     */
    private int id;
    private int companyId;
    private String companyName;
    private String name;
    private String number;
    /**
     * Total price is a double, so amounts carry floating-point rounding.
     */
    private double totalPrice;
    /**
     * Type and the three status fields are bare int codes; no code here maps them to meanings or
     * checks their range.
     */
    private int type;
    private int status;
    private int contractStatus;
    private int invoiceStatus;
    private String invoiceDownloadUrl;
    /**
     * Contact id is a string, unlike the int ids above.
     */
    private String contactId;
    private String eqbSignId;
    /**
     * The two payment code fields are opaque strings that this class neither builds nor checks.
     */
    private String aliPayCode;
    private String payQrCode;
    /**
     * Update time is kept as an unparsed string.
     */
    private String updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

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

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getInvoiceDownloadUrl() {
        return invoiceDownloadUrl;
    }

    public void setInvoiceDownloadUrl(String invoiceDownloadUrl) {
        this.invoiceDownloadUrl = invoiceDownloadUrl;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getEqbSignId() {
        return eqbSignId;
    }

    public void setEqbSignId(String eqbSignId) {
        this.eqbSignId = eqbSignId;
    }

    public String getAliPayCode() {
        return aliPayCode;
    }

    public void setAliPayCode(String aliPayCode) {
        this.aliPayCode = aliPayCode;
    }

    public String getPayQrCode() {
        return payQrCode;
    }

    public void setPayQrCode(String payQrCode) {
        this.payQrCode = payQrCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
