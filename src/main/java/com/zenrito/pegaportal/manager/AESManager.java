package com.zenrito.pegaportal.manager;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESManager {

    public String getEncryptString(String plainStr){
        final String SIC = "YOUR_AES_IV_16BY";
        final String SKEY = "YOUR_AES_KEY_16B";

        try {
            byte[] ivBytes = SIC.getBytes("UTF-8");
            byte[] keyBytes = SKEY.getBytes("UTF-8");

            String value = plainStr;
            byte[] valueBytes = value.getBytes("UTF-8");
            valueBytes = encryptAES(ivBytes, keyBytes, valueBytes);

            String getEncryptStr = Base64.encodeToString(valueBytes, Base64.NO_WRAP);
            return getEncryptStr;
        }catch(Exception e){
            return e.getMessage();
        }
    }

    private static byte[] encryptAES(byte[] initVector, byte[] encryptionKey, byte[] value){

        try{
            IvParameterSpec ivSpec = new IvParameterSpec(initVector);
            SecretKeySpec keySpec = new SecretKeySpec(encryptionKey, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            value = cipher.doFinal(value);
            return value;
        }catch(Exception e){
            return null;
        }
    }

    private static byte[] decryptAES(byte[] initVector, byte[] encryptionKey, byte[] value){
        try{
            IvParameterSpec ivSpec = new IvParameterSpec(initVector);
            SecretKeySpec keySpec = new SecretKeySpec(encryptionKey, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            value = cipher.doFinal(value);
            return value;
        }catch (Exception e){
            return null;
        }
    }
}
