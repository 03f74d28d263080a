import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveStore
{
  /**
   * Loads the single saved record if the store holds one; any failure leaves every value at its
   * default.
   */
  SaveStore(GMIDlet paramGMIDlet)
  {
    this.midlet = paramGMIDlet;
    try
    {
      this.store = RecordStore.openRecordStore("Chicago1", true);
      if ((this.store != null) && (this.store.getNumRecords() != 0))
      {
        // Only record 1 is ever read or written, matching the single record save() adds to an
        // empty store.
        byte[] arrayOfByte = this.store.getRecord(1);
        ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
        DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
        this.savedData = localDataInputStream.readUTF();
        localDataInputStream.close();
        localByteArrayInputStream.close();
      }
    }
    catch (Exception localException)
    {
    }
    finally
    {
      // closed whether or not a record was read
      try
      {
        this.store.closeRecordStore();
      }
      catch (Exception localException)
      {
      }
    }
    // Each value in the saved string ends with its own separator character.
    if ((this.savedData != null) && (!this.savedData.equals("")))
      try
      {
        this.stats[0] = Integer.parseInt(this.savedData.substring(0, this.savedData.indexOf('/')));
        // Each field is cut between the previous separator and its own, so every separator must
        // occur once and in this order. A number containing one breaks it; '-' follows the level,
        // so a negative level would be cut short.
        this.stats[1] = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('/') + 1, this.savedData.indexOf('^')));
        this.stats[2] = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('^') + 1, this.savedData.indexOf(')')));
        this.stats[3] = Integer.parseInt(this.savedData.substring(this.savedData.indexOf(')') + 1, this.savedData.indexOf('#')));
        this.stats[4] = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('#') + 1, this.savedData.indexOf('<')));
        this.coins = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('<') + 1, this.savedData.indexOf('>')));
        this.lives = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('>') + 1, this.savedData.indexOf('{')));
        this.health = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('{') + 1, this.savedData.indexOf('}')));
        this.ammo = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('}') + 1, this.savedData.indexOf('[')));
        this.keys = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('[') + 1, this.savedData.indexOf(']')));
        this.gems = Integer.parseInt(this.savedData.substring(this.savedData.indexOf(']') + 1, this.savedData.indexOf('$')));
        this.score = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('$') + 1, this.savedData.indexOf('|')));
        this.speed = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('|') + 1, this.savedData.indexOf(';')));
        this.timer = Integer.parseInt(this.savedData.substring(this.savedData.indexOf(';') + 1, this.savedData.indexOf('+')));
        this.level = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('+') + 1, this.savedData.indexOf('-')));
        this.bonus = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('-') + 1, this.savedData.indexOf('&')));
        // Any parse failure stops here and leaves later fields at their defaults, while earlier
        // fields keep the values already read.
        this.progress = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('&') + 1, this.savedData.indexOf('~')));
      }
      catch (Exception localException)
      {
      }
  }

  /**
   * Writes all values as one string into record 1, creating the record on the first save. Every
   * failure is silently dropped.
   */
  public final void save()
  {
    try
    {
      this.store = RecordStore.openRecordStore("Chicago1", true);
      try
      {
        // Writes every value followed by its separator, in the order the constructor reads them.
        String str = new StringBuffer(String.valueOf(this.stats[0])).append("/").append(this.stats[1]).append("^").append(this.stats[2]).append(")").append(this.stats[3]).append("#").append(this.stats[4]).append("<").append(this.coins).append(">").append(this.lives).append("{").append(this.health).append("}").append(this.ammo).append("[").append(this.keys).append("]").append(this.gems).append("$").append(this.score).append("|").append(this.speed).append(";").append(this.timer).append("+").append(this.level).append("-").append(this.bonus).append("&").append(this.progress).append("~").toString();
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
        // writeUTF stores a two-byte length, so the encoded string must stay under 65536 bytes.
        localDataOutputStream.writeUTF(str);
        byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
        // An empty store means nothing was saved yet; addRecord then creates record 1.
        if ((this.store == null) || (this.store.getNumRecords() == 0))
          this.store.addRecord(arrayOfByte, 0, arrayOfByte.length);
        else
          this.store.setRecord(1, arrayOfByte, 0, arrayOfByte.length);
        localDataOutputStream.close();
        localByteArrayOutputStream.close();
      }
      catch (IOException localIOException)
      {
        // Stream errors are turned into the store exception so the outer catch drops both kinds.
        throw new RecordStoreException();
      }
      finally
      {
        // closed also when the write failed
        this.store.closeRecordStore();
      }
    }
    catch (RecordStoreException localRecordStoreException)
    {
    }
  }

  private RecordStore store = null;
  private String savedData;
  GMIDlet midlet;
  int[] stats = new int[5];
  int coins;
  int lives;
  int health;
  int keys;
  int gems;
  int score;
  int ammo;
  int speed;
  int timer;
  int level;
  int bonus;
  int progress = 0;
}
