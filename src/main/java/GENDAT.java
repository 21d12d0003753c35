/*
 * Encrypts the first line of a text file and saves the ciphertext as hex. main reads the first
 * line of the plaintext, key and optional IV files, builds the key and cipher from the arguments,
 * encrypts once, and sends the asHex result to both standard output and the output file.
 */
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GENDAT
{
  // *************************************** 
  // asHex
  // Converts an array of bytes, representing an encoded string, into
  // a hexidecimal representation, two digits per byte.
  // ***************************************  
  public static String asHex (byte buf[])
  {
    StringBuffer strbuf = new StringBuffer(buf.length * 2);
    int i;
    
    for (i = 0; i < buf.length; i++) 
    {
      // Bytes below 0x10 produce one hex digit, so a leading zero keeps each byte two characters
      // wide; 0x0A becomes "0a".
      if ((buf[i] & 0xff) < 0x10) 
	    strbuf.append("0");
      
      // Masking with 0xff maps negative bytes to 0..255, so byte -1 prints as "ff".
      strbuf.append(Long.toString(buf[i] & 0xff, 16));
    }
    
    return strbuf.toString();
  }
  
  public static void main(String[] args)
       throws Exception
  {
    String infname = "";
    String outfname = "";
    String keyfname = "";
    String intxt = "";
    String algoName = "";
    String ivfname = "";
    String ivtxt = "";
    String transformation = "";
    
    // Command line arguments
    infname = args[0];
    outfname = args[1];
    keyfname = args[2];
    algoName = args[3];
    transformation = args[4];
    // A sixth argument names the IV file; without it ivtxt stays empty and the cipher is
    // initialised without parameters.
    if (args.length >= 6)
    {
       ivfname = args[5];
       
       BufferedReader ivfile = new BufferedReader(new FileReader(ivfname));
       ivtxt = ivfile.readLine();
       ivfile.close();
    }
    else
       ivtxt = "";
          
    // Read plainext file
    BufferedReader infile = new BufferedReader(new FileReader(infname));
    intxt = infile.readLine();
    infile.close();
    
    // Read keyext file
    BufferedReader keyfile = new BufferedReader(new FileReader(keyfname));
    String keytxt = keyfile.readLine();
    keyfile.close();
    // The key is the line's bytes in the platform default charset, so the key length equals the
    // encoded line length.
    byte keybuf[] = keytxt.getBytes();
    
    // Derive the cipher from very simple key data
    SecretKeySpec skeyspec = new SecretKeySpec(keybuf, algoName);
    Cipher cipher = Cipher.getInstance(transformation);
    
    if (ivtxt.getBytes().length > 0)
    {
       // RC2 takes its IV inside an RC2ParameterSpec with 64 effective key bits; other algorithms
       // use an IvParameterSpec.
       if (algoName.equals("RC2"))
          cipher.init(Cipher.ENCRYPT_MODE, skeyspec, new RC2ParameterSpec(64, ivtxt.getBytes()));
       else
          cipher.init(Cipher.ENCRYPT_MODE, skeyspec, new IvParameterSpec(ivtxt.getBytes()));
    }
    else
       cipher.init(Cipher.ENCRYPT_MODE, skeyspec);
    
    // With a NoPadding transformation, the line's byte length must be a multiple of the block
    // size, or doFinal throws before the output file is opened.
    byte cipherbuf[] = cipher.doFinal(intxt.getBytes()); // Encrypt the string
    
    // Write to an output file
    FileOutputStream fos = new FileOutputStream(outfname);
    PrintStream ps = new PrintStream(fos);
 	System.out.print("encrypted string: " + asHex(cipherbuf));
    ps.print(asHex(cipherbuf));
    ps.close();
  }
    
}
/* *****************************************
Options:
-first argument is plaintext filename
-second argument is ciphertext filename (output)
-third argument is key filename (input)
-fourth argument is algorithm (DES, DESede, RC2)
-fifth argument is cipher transformation (e.g. DES/CBC/NoPadding, RC2/ECB/PKCS5Padding)
-sixth argument is cbc/iv filename (input)
java GENDAT plain.txt out.tmp key.tmp RC2 RC2/ECB/PKCS5Padding
java GENDAT plain.txt out.tmp key.tmp DES DES/CBC/NoPadding iv.tmp

*******************************************/
