// Stand-in for the Freshchat chat SDK (com.freshchat.consumer.sdk), a chat service that can't be had here.
// A plain stand-in: the user profile is only kept in memory by Freshchat; nothing is sent anywhere.
package com.freshchat.consumer.sdk;

public class FreshchatUser {
    private String firstName;
    private String lastName;
    private String email;
    private String phoneCountryCode;
    private String phone;

    FreshchatUser() {
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "FreshchatUser{firstName=" + firstName + ", lastName=" + lastName + ", email=" + email
                + ", phoneCountryCode=" + phoneCountryCode + ", phone=" + phone + "}";
    }
}
