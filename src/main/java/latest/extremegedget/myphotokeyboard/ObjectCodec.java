/*
 * Turns a Serializable object into a string of lowercase letters using Java serialization, and
 * turns such a string back into an object. serialize writes the object to a byte array and toHex
 * maps each byte to two letters; deserialize reverses this with fromHex and an ObjectInputStream.
 * A failure on either path comes out as an IOException built by ExceptionWrapper.wrap.
 */
package latest.extremegedget.myphotokeyboard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializes objects to letter-encoded strings and back.
 */
public class ObjectCodec {
    public static String serialize(Serializable object) throws IOException {
        // A null object becomes the empty string, and deserialize maps the empty string back to
        // null.
        if (object == null) return "";
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bytes);
            oos.writeObject(object);
            // Closing flushes the object stream, so the byte array is complete before it is read.
            oos.close();
            return toHex(bytes.toByteArray());
        } catch (Exception e) {
            throw ExceptionWrapper.wrap("Serialization error: "+e.getMessage(), e);
        }
    }
    public static Object deserialize(String encodedObject) throws IOException {
        if (encodedObject == null || encodedObject.length() == 0) return null;
        try {
            ByteArrayInputStream bytes = new ByteArrayInputStream( fromHex(encodedObject));
            ObjectInputStream ois = new ObjectInputStream(bytes);
            return ois.readObject();
        } catch (Exception e) {
            throw ExceptionWrapper.wrap("Deserialization error: "+e.getMessage(),e);
        }
    }
    public static String toHex(byte[] bytes) {
        final StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            // Each byte yields two letters from 'a' to 'p', high nibble first, and the mask drops
            // the sign bits from the shift. So 0x3C gives 'd' then 'm', and 0xF0, which is
            // negative as a byte, gives 'p' then 'a'.
            char c1 = (char)(((bytes[i] >> 4) & 0xF) + 'a');
            hex.append( c1 );
            char c2 = (char) ((bytes[i] & 0xF) +'a');
            hex.append( c2 );
        }
        return hex.toString();
    }
    public static byte[] fromHex( String hex ) {
        // Each pair of letters rebuilds one byte, so the output is half as long as the string.
        byte[] b = new byte[hex.length()/2];
        for ( int i=0 ; i<hex.length() ; i+=2 ) {
            // The cast keeps the low eight bits of the shifted high nibble, so the pair 'p','a'
            // gives 240, which is stored as -16. Adding the low nibble then fills bits 0 to 3;
            // 'd','m' gives 48 + 12 = 60.
            b[i/2] = (byte)((hex.charAt(i)-'a')<<4);
            b[i/2] += (byte)(hex.charAt(i+1)-'a');
        }
        return b;
    }
}
