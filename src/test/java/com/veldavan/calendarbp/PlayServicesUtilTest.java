/*
 * Exercises Play-services helpers: WakeLockEvent safe-parcel writing and reading,
 * StoppedPackageCheck against Robolectric's package manager, and IOUtils.copyStream with and
 * without closing. write and read wrap writeToParcel and CREATOR. read rewinds the parcel first,
 * so a parcel can be read back right after it is written. TrackedInput and TrackedOutput record
 * close calls without doing anything else, which lets the tests see which streams copyStream
 * closed.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.stats.WakeLockEvent;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.common.util.StoppedPackageCheck;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;

/** The app's Play-services helpers (wake-lock parcels, stopped-package check, stream copy). */
public class PlayServicesUtilTest extends AppTestCase {

    @Test
    public void wakeLockEventParcelRoundTripsAndSkipsUnknownFields() {
        // Each field gets its own value, so a field read into the wrong place breaks equality. One
        // list and one null cover those cases.
        WakeLockEvent event = new WakeLockEvent(1, 2L, 11, "tag4", 5, Arrays.asList("a", "b"), null, 8L, 14,
                "tag10", "tag13", 1.5f, 16L, "tag17");
        assertEquals(event, read(write(event)));

        // A hand-built object. Fields 3 and 9 do not appear in the event read back, while fields 1
        // and 5 do. Every field never written comes back as 0 or null.
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 7);
        SafeParcelWriter.writeLong(parcel, 3, 99L);
        SafeParcelWriter.writeString(parcel, 9, "unknown", false);
        SafeParcelWriter.writeInt(parcel, 5, 6);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        assertEquals(new WakeLockEvent(7, 0L, 0, null, 6, null, null, 0L, 0, null, null, 0f, 0L, null), read(parcel));
    }

    @Test
    public void truncatedWakeLockParcelIsRejected() {
        Parcel truncated = write(new WakeLockEvent(1, 2L, 11, "tag4", 5, null, null, 8L, 14, null, null, 0f, 16L,
                null));
        // Dropping the last 8 bytes leaves the object's recorded end beyond the data, and read
        // must throw ParseException.
        truncated.setDataSize(truncated.dataSize() - 8);
        assertRejected(truncated);

        // An object whose recorded end falls inside its last field.
        Parcel cut = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(cut);
        SafeParcelWriter.writeInt(cut, 1, 7);
        int lastField = cut.dataPosition();
        SafeParcelWriter.writeLong(cut, 2, 5L);
        // Moving the position back to 4 bytes into the long field makes finishObjectHeader record
        // that point as the object's end.
        cut.setDataPosition(lastField + 4);
        SafeParcelWriter.finishObjectHeader(cut, start);
        assertRejected(cut);
    }

    private static void assertRejected(Parcel parcel) {
        // The check passes only if read throws ParseException. A normal return reaches fail, and
        // any other exception fails the test on its own.
        try {
            read(parcel);
            fail("a truncated parcel was read");
        } catch (SafeParcelReader.ParseException expected) {
        }
    }

    @Test
    public void packageCountsAsStoppedOnlyWithTheStoppedFlag() {
        // Neither an unknown package nor the app's own package counts as stopped.
        assertFalse(StoppedPackageCheck.isPackageStopped(app(), "com.example.unknown"));
        assertFalse(StoppedPackageCheck.isPackageStopped(app(), app().getPackageName()));

        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "com.example.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        // FLAG_STOPPED in the package's application info is what makes the check return true.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app().getPackageManager()).installPackage(stopped);
        assertTrue(StoppedPackageCheck.isPackageStopped(app(), "com.example.stopped"));
    }

    @Test
    public void copyCountsBytesAndClosesStreamsOnlyWhenAsked() throws IOException {
        byte[] data = new byte[3000];
        Arrays.fill(data, (byte) 7);
        TrackedInput in = new TrackedInput(data);
        TrackedOutput out = new TrackedOutput();
        // copyStream returns the number of bytes copied as a long. With false, neither stream is
        // closed.
        assertEquals(3000L, IOUtils.copyStream(in, out, false));
        assertArrayEquals(data, out.toByteArray());
        assertFalse(in.closed || out.closed);

        in = new TrackedInput(data);
        out = new TrackedOutput();
        // The same 3000 bytes are copied with 100 passed as the buffer size. With true, both
        // streams are closed afterwards.
        assertEquals(3000L, IOUtils.copyStream(in, out, true, 100));
        assertTrue(in.closed && out.closed);

        TrackedInput failing = new TrackedInput(data);
        try {
            // The write fails on its first byte. The IOException still reaches the caller, and the
            // input is closed anyway.
            IOUtils.copyStream(failing, new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    throw new IOException("disk full");
                }
            }, true);
            fail("a failed write was not reported");
        } catch (IOException expected) {
        }
        assertTrue(failing.closed);
    }

    private static Parcel write(WakeLockEvent event) {
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        return parcel;
    }

    private static WakeLockEvent read(Parcel parcel) {
        // Writing leaves the position at the end, so the position is set back to 0 before reading.
        parcel.setDataPosition(0);
        return (WakeLockEvent) WakeLockEvent.CREATOR.createFromParcel(parcel);
    }

    /**
     * close only sets the flag, so the stream's state is left as it was.
     */
    private static final class TrackedInput extends ByteArrayInputStream {
        boolean closed;

        TrackedInput(byte[] data) {
            super(data);
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    private static final class TrackedOutput extends ByteArrayOutputStream {
        boolean closed;

        @Override
        public void close() {
            closed = true;
        }
    }
}
