/*
 * Checks the GENDAT command-line encryptor end to end by writing the plaintext, key and optional
 * IV to temporary files and running main on them. Standard output is captured and compared with
 * the output file. Each test then checks the hex result for one algorithm, padding and IV
 * combination, or the error case.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.crypto.IllegalBlockSizeException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GENDATTest
{
  /**
   * Sixteen plaintext bytes plus a full PKCS5 padding block give 24 bytes, so 48 hex digits.
   */
  private static final String DES_ECB = "4d1f170bd6428949a931ef2666df6967d9e329349085dfe4";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  // Runs main on a plaintext line, the key "secretk8" and, when ivLine is not null, an IV file;
  // checks that the output file holds the same hex as standard output, and returns that hex.
  private String encrypt(String plainLine, String algoName, String transformation, String ivLine)
       throws Exception
  {
    File out = new File(tmp.getRoot(), "out.tmp");
    String plain = write("plain.txt", plainLine);
    String key = write("key.tmp", "secretk8");
    String[] args = ivLine == null
      ? new String[] {plain, out.getPath(), key, algoName, transformation}
      : new String[] {plain, out.getPath(), key, algoName, transformation, write("iv.tmp", ivLine)};

    ByteArrayOutputStream stdout = new ByteArrayOutputStream();
    PrintStream saved = System.out;
    // Standard output is swapped for a buffer so the printed line can be compared with the output
    // file.
    System.setOut(new PrintStream(stdout));
    try
    {
      GENDAT.main(args);
    }
    finally
    {
      // Restoring in finally keeps later tests from printing into this buffer when main throws.
      System.setOut(saved);
    }
    String hex = new String(Files.readAllBytes(out.toPath()));
    // Standard output must be exactly the prefix and the hex, with no trailing newline.
    assertEquals("encrypted string: " + hex, stdout.toString());
    return hex;
  }

  private String write(String name, String firstLine) throws Exception
  {
    File f = tmp.newFile(name);
    // Each file holds one newline-terminated line.
    Files.write(f.toPath(), (firstLine + "\n").getBytes());
    return f.getPath();
  }

  @Test
  public void encryptsWithoutIvFile() throws Exception
  {
    assertEquals(DES_ECB, encrypt("hello world12345", "DES", "DES/ECB/PKCS5Padding", null));
  }

  @Test
  public void encryptsWithIvFileInCbcMode() throws Exception
  {
    // With NoPadding, the sixteen plaintext bytes encrypt to two DES blocks, so 32 hex digits.
    assertEquals("cbbe94d50f49796c6fcd34b643eaa213",
                 encrypt("hello world12345", "DES", "DES/CBC/NoPadding", "initvec8"));
  }

  @Test
  public void encryptsRc2WithIvAndSixtyFourEffectiveBits() throws Exception
  {
    assertEquals("3c7efaad1f2d9d57e15306c567f8043ff9cf03017375673f",
                 encrypt("hello world12345", "RC2", "RC2/CBC/PKCS5Padding", "initvec8"));
  }

  @Test
  public void asHexWritesTwoDigitsPerByte()
  {
    // 0x0a keeps its leading zero, and -1 prints as ff, not a sign-extended value.
    assertEquals("0aff", GENDAT.asHex(new byte[] {0x0a, -1}));
  }

  @Test
  public void emptyIvLineInitialisesWithoutParameters() throws Exception
  {
    // An empty IV line must give the same ciphertext as having no IV file at all.
    assertEquals(DES_ECB, encrypt("hello world12345", "DES", "DES/ECB/PKCS5Padding", ""));
  }

  @Test
  public void noPaddingRejectsPartialBlockAndKeepsOutputFile() throws Exception
  {
    String out = write("out.tmp", "earlier");
    try
    {
      // "hello world" is 11 bytes, not a multiple of the 8-byte block, so NoPadding fails.
      encrypt("hello world", "DES", "DES/ECB/NoPadding", null);
      fail("IllegalBlockSizeException expected");
    }
    catch (IllegalBlockSizeException e)
    {
      // The output file written beforehand must still hold its earlier content after the failure.
      assertEquals("earlier\n", new String(Files.readAllBytes(new File(out).toPath())));
    }
  }
}
