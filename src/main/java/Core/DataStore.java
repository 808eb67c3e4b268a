package Core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The saved game: one record of a record store. It starts with a flag byte, true once the game is
 * finished or reset, followed by ints read and written in order. open(false) reads the record;
 * open(true) starts a new one that close stores in its place.
 */
public final class DataStore {

   private final String name;
   private byte[] stored;
   private DataInputStream in;
   private ByteArrayOutputStream bytes;
   private DataOutputStream out;
   private boolean writing;

   public DataStore(String name) {
      this.name = name;
   }

   /** Reads the stored record; false when there is none (or, to write, when the store fails). */
   public final boolean open(boolean write) {
      // Closing first stores any pending write, so reopening never drops the ints written so far.
      this.close();
      this.stored = this.load();
      this.writing = write;
      this.bytes = new ByteArrayOutputStream();
      this.out = new DataOutputStream(this.bytes);
      if (this.stored != null) {
         this.in = new DataInputStream(new ByteArrayInputStream(this.stored));
      }
      // open(true) succeeds even with no record stored; the new record is kept only by close.
      return write || this.stored != null;
   }

   /** Stores what was written since open(true). */
   public final void close() {
      if (this.writing) {
         this.save(this.bytes.toByteArray());
      }
      this.writing = false;
      this.in = null;
      this.out = null;
   }

   /** Places the reader after the flag byte. */
   public final void skipHeader() {
      if (this.stored != null) {
         // Reads from byte 1 again, dropping whatever was read before.
         this.in = new DataInputStream(new ByteArrayInputStream(this.stored, 1, this.stored.length - 1));
      }
   }

   /** The next int of the record, -1 once it holds no more. */
   public final int readInt() {
      // Also taken when no record was opened and in is null. A stored -1 reads the same as the
      // end.
      try {
         return this.in.readInt();
      } catch (Exception e) {
         return -1;
      }
   }

   public final void writeInt(int value) {
      try {
         this.out.writeInt(value);
      } catch (IOException e) {
      }
   }

   public final void writeBoolean(boolean value) {
      try {
         this.out.writeBoolean(value);
      } catch (IOException e) {
      }
   }

   /**
    * Makes the new record begin with the first size bytes of the stored one: those written already
    * stay, the rest are copied. Bytes the stored record lacks (a false flag, count zero ints) are zero.
    */
   public final void writeHeader(int size, byte count) {
      // With 5 bytes written and size 13, bytes 5 to 12 of the stored record follow them. With 13
      // or more written, nothing is added.
      byte[] from = new byte[Math.max(size, 1 + count * 4)];
      if (this.stored != null) {
         System.arraycopy(this.stored, 0, from, 0, Math.min(this.stored.length, from.length));
      }
      int start = this.bytes.size();
      if (start < size) {
         this.bytes.write(from, start, size - start);
      }
   }

   /** Whether a record is stored; write, the mode the caller means to open it in, doesn't change that. */
   public final boolean hasRecord(boolean write) {
      return this.load() != null;
   }

   /** The stored flag: true once the game is finished or reset. */
   public final boolean isFinished() {
      byte[] data = this.load();
      return data != null && data.length > 0 && data[0] != 0;
   }

   /** The level stored at the end of a full record, 0 when there is none. */
   public final int getSavedLevel() {
      byte[] data = this.load();
      // The last four bytes form a big-endian int: 0, 0, 1, 2 give 258. A record under 61 bytes
      // holds no level.
      if (data == null || data.length < 61) {
         return 0;
      }
      int i = data.length - 4;
      return (data[i] & 255) << 24 | (data[i + 1] & 255) << 16 | (data[i + 2] & 255) << 8 | data[i + 3] & 255;
   }

   private byte[] load() {
      RecordStore rs = null;
      try {
         rs = RecordStore.openRecordStore(this.name, false);
         // Record ids start at 1, so the save is always the store's first record.
         return rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
      } catch (RecordStoreException e) {
         return null;
      } finally {
         // Closed in finally so that every open is matched; the store stays open while opens
         // outnumber closes.
         closeStore(rs);
      }
   }

   private void save(byte[] data) {
      RecordStore rs = null;
      try {
         rs = RecordStore.openRecordStore(this.name, true);
         if (rs.getNumRecords() == 0) {
            rs.addRecord(data, 0, data.length);
         } else {
            rs.setRecord(1, data, 0, data.length);
         }
      } catch (RecordStoreException e) {
         // A failed save is only printed, and the record stored before stays.
         e.printStackTrace();
      } finally {
         closeStore(rs);
      }
   }

   private static void closeStore(RecordStore rs) {
      try {
         if (rs != null) {
            rs.closeRecordStore();
         }
      } catch (RecordStoreException e) {
      }
   }
}
