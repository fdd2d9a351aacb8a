/*
 * A Runnable that keeps an Integer and, when run, unboxes it and divides it by the first entry of
 * a byte table. It throws if the Integer is null.
 */
package licensing;

public class ChecksumRunner implements Runnable {
    public final Integer code;

    public ChecksumRunner(Integer source) {
        code = source;
    }

    @Override
    public void run() {
        // Unboxing fails with a NullPointerException when no code was given
        code.byteValue();
        final byte[] data = new byte[]{103, 100, 55, 55, 43, 106, 81, 90, 56, 73, 89, 118, 98, 71, 110, 100, 51, 98, 78, 112, 49, 89, 71, 73, 107, 85, 107, 49, 116, 66, 55, 53, 85, 53, 77, 69, 112, 100, 53, 76, 66, 118, 65, 61};
        int m = code / data[0];
    }
}
