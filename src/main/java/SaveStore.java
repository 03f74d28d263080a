/*
 * Keeps the game's state in one record of the "Chicago1" record store. The constructor opens the
 * store, reads record 1 as a single UTF string, closes the store and splits the string into the
 * int fields at fixed separator characters. save() joins the fields back into a string with the
 * same layout and writes it to the same record. Callers change the package-visible fields directly
 * between these calls. Neither method reports failures.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveStore
{
  SaveStore(GMIDlet midlet)
  {
    this.midlet = midlet;
    // Any failure while opening or reading is ignored. savedData then stays null, parsing is
    // skipped and every field keeps its initial value.
    try
    {
      // Passing true creates the store if it is missing, so on a first run there are zero records
      // and nothing is read.
      this.store = RecordStore.openRecordStore("Chicago1", true);
      if ((this.store != null) && (this.store.getNumRecords() != 0))
      {
        // Only record 1 is read, because save keeps the whole state in that one record.
        byte[] record = this.store.getRecord(1);
        ByteArrayInputStream bytesIn = new ByteArrayInputStream(record);
        DataInputStream dataIn = new DataInputStream(bytesIn);
        this.savedData = dataIn.readUTF();
        dataIn.close();
        bytesIn.close();
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      // closed whether or not a record was read
      try
      {
        this.store.closeRecordStore();
      }
      catch (Exception e)
      {
      }
    }
    // Each value in the saved string ends with its own separator character.
    if ((this.savedData != null) && (!this.savedData.equals("")))
      try
      {
        // For example, if the string begins "1200/950^", indexOf('/') is 4 and substring(0, 4)
        // yields "1200". If any field fails to parse, control jumps to the catch. Fields assigned
        // before the failure keep their read values, and the rest keep their previous ones.
        this.topScores[0] = Integer.parseInt(this.savedData.substring(0, this.savedData.indexOf('/')));
        // Each field is cut between the previous separator and its own, so every separator must
        // occur once and in this order. A number containing one breaks it; '-' follows the camera
        // offset, so a negative one would be cut short.
        this.topScores[1] = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('/') + 1, this.savedData.indexOf('^')));
        this.topScores[2] = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('^') + 1, this.savedData.indexOf(')')));
        this.topScores[3] = Integer.parseInt(this.savedData.substring(this.savedData.indexOf(')') + 1, this.savedData.indexOf('#')));
        this.topScores[4] = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('#') + 1, this.savedData.indexOf('<')));
        this.room = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('<') + 1, this.savedData.indexOf('>')));
        this.energy = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('>') + 1, this.savedData.indexOf('{')));
        this.playerX = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('{') + 1, this.savedData.indexOf('}')));
        this.lockRoomA = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('}') + 1, this.savedData.indexOf('[')));
        // The remaining time is stored as three separate parts: minutes, seconds and sub-seconds.
        this.minutesLeft = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('[') + 1, this.savedData.indexOf(']')));
        this.secondsLeft = Integer.parseInt(this.savedData.substring(this.savedData.indexOf(']') + 1, this.savedData.indexOf('$')));
        this.subSecondsLeft = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('$') + 1, this.savedData.indexOf('|')));
        this.lockRoomB = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('|') + 1, this.savedData.indexOf(';')));
        this.lockRoomC = Integer.parseInt(this.savedData.substring(this.savedData.indexOf(';') + 1, this.savedData.indexOf('+')));
        this.cameraOffset = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('+') + 1, this.savedData.indexOf('-')));
        this.restartPoint = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('-') + 1, this.savedData.indexOf('&')));
        // The trailing '~' bounds the last field. If it is absent, indexOf returns -1, substring
        // throws and soundOff keeps its previous value.
        this.soundOff = Integer.parseInt(this.savedData.substring(this.savedData.indexOf('&') + 1, this.savedData.indexOf('~')));
      }
      catch (Exception e)
      {
      }
  }

  public final void save()
  {
    try
    {
      // The store is opened on each save and closed again in the finally block, matching the
      // constructor.
      this.store = RecordStore.openRecordStore("Chicago1", true);
      try
      {
        // Writes every value followed by its separator, in the order the constructor reads them.
        String str = new StringBuffer(String.valueOf(this.topScores[0])).append("/").append(this.topScores[1]).append("^").append(this.topScores[2]).append(")").append(this.topScores[3]).append("#").append(this.topScores[4]).append("<").append(this.room).append(">").append(this.energy).append("{").append(this.playerX).append("}").append(this.lockRoomA).append("[").append(this.minutesLeft).append("]").append(this.secondsLeft).append("$").append(this.subSecondsLeft).append("|").append(this.lockRoomB).append(";").append(this.lockRoomC).append("+").append(this.cameraOffset).append("-").append(this.restartPoint).append("&").append(this.soundOff).append("~").toString();
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(bytesOut);
        dataOut.writeUTF(str);
        byte[] record = bytesOut.toByteArray();
        // An empty store gets the record added. Otherwise record 1 is overwritten in place, so the
        // store keeps a single record.
        if ((this.store == null) || (this.store.getNumRecords() == 0))
          this.store.addRecord(record, 0, record.length);
        else
          this.store.setRecord(1, record, 0, record.length);
        dataOut.close();
        bytesOut.close();
      }
      catch (IOException e)
      {
        // Rethrowing as RecordStoreException lets the outer catch treat stream and store failures
        // alike, so a failed save is silently dropped.
        throw new RecordStoreException();
      }
      finally
      {
        // closed also when the write failed
        this.store.closeRecordStore();
      }
    }
    catch (RecordStoreException e)
    {
    }
  }

  private RecordStore store = null;
  private String savedData;
  GMIDlet midlet;
  int[] topScores = new int[5];
  int room;
  int energy;
  int playerX;
  int minutesLeft;
  int secondsLeft;
  int subSecondsLeft;
  int lockRoomA;
  int lockRoomB;
  int lockRoomC;
  int cameraOffset;
  int restartPoint;
  /**
   * This stays 0 when no valid saved data was read.
   */
  int soundOff = 0;
}
