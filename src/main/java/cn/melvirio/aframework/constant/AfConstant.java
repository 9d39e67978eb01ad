package cn.melvirio.aframework.constant;

/**
 * Constants of the framework; the app's Constant extends this class.
 */
public class AfConstant {

    /**
     * SharedPreferences file that SpUtils reads and writes (and clearData empties).
     */
    public static final String SP_NAME = "af_sp_data";

    /**
     * Key (16 bytes, AES-128) with which AESUtils.encode encrypts the request check string.
     */
    public static final String AES_KEY = "tieniu_af_key_16";
}
