/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, using a key and IV taken from
 * SystemConstant as UTF-8 bytes, and returns the ciphertext as Base64. The key must be 16, 24 or
 * 32 bytes and the IV 16 bytes, or cipher setup fails.
 */
package com.zenrito.pegaportal.manager;

import android.util.Base64;

import com.zenrito.pegaportal.constant.SystemConstant;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESManager {

    public String getEncryptString(String plainStr){
        try {
            byte[] ivBytes = SystemConstant.AES_IV.getBytes("UTF-8");
            byte[] keyBytes = SystemConstant.AES_KEY.getBytes("UTF-8");

            byte[] valueBytes = plainStr.getBytes("UTF-8");
            valueBytes = encryptAES(ivBytes, keyBytes, valueBytes);

            // NO_WRAP keeps the Base64 output on a single line with no line breaks inserted.
            return Base64.encodeToString(valueBytes, Base64.NO_WRAP);
        }catch(Exception e){
            return e.getMessage();
        }
    }

    /**
     * Any failure, such as a key or IV of the wrong length, yields null instead of throwing.
     */
    private static byte[] encryptAES(byte[] initVector, byte[] encryptionKey, byte[] value){

        try{
            IvParameterSpec ivSpec = new IvParameterSpec(initVector);
            SecretKeySpec keySpec = new SecretKeySpec(encryptionKey, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // PKCS5 padding rounds the output up to the next 16-byte block: a 5-byte input gives
            // 16 bytes, and a 16-byte input gives 32.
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
