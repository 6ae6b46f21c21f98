// Stand-in for the OTP entry view com.mukesh, which no registry here serves.
// Told the code once all of an OtpView's digits are typed.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
