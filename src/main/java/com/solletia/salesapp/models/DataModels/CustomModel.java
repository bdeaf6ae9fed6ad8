/*
 * Keeps one lazily created shared instance that stores an OTP and passes it to a single registered
 * listener. changeState stores and forwards the value only while a listener is set; a value sent
 * before setListener is dropped, and getState keeps its previous value.
 */
package com.solletia.salesapp.models.DataModels;

public class CustomModel {

    public interface OnOTPListener
    {
        void OTPListener(String OTP);
    }

    private static CustomModel mInstance;
    private OnOTPListener mListener;

    private String otp;

    private CustomModel() {}

    public static CustomModel getInstance() {
        if(mInstance == null) {
            mInstance = new CustomModel();
        }
        return mInstance;
    }

    public void setListener(OnOTPListener listener) {
        this.mListener  = listener;
    }

    public void changeState(String OTP) {
        if (mListener != null) {
            this.otp=OTP;
            setOTP(OTP);
        }
    }

    public String getState(){
        return otp;
    }

    private void setOTP(String OTP) {
        mListener.OTPListener(OTP);
    }
}
