/*
 * Copies a range of an int or Object array into another array with System.arraycopy, after passing
 * both arrays to CommonUtil.checkNotNull; the defaults variant picks the start index from a bit
 * mask.
 */
package unnamed;

public abstract class ArrayCopyKt extends ArrayCopyBase
{
    public static void copyIntArray(int destinationOffset, int startIndex, int endIndex, int[] source, int[] destination)
    {
        CommonUtil.checkNotNull(source, "<this>");
        CommonUtil.checkNotNull(destination, "destination");
        // Copies endIndex - startIndex elements, so startIndex 2 and endIndex 5 write source[2..4]
        // to destination[destinationOffset..destinationOffset+2]; a negative length or an
        // out-of-range index makes System.arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    public static void copyObjectArray(Object[] source, int destinationOffset, Object[] destination, int startIndex, int endIndex)
    {
        CommonUtil.checkNotNull(source, "<this>");
        CommonUtil.checkNotNull(destination, "destination");
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    public static void copyObjectArrayWithDefaults(Object[] source, int startIndex, Object[] destination, int endIndex, int mask)
    {
        // bit 2 of the mask marks an omitted start index, which then defaults to 0
        copyObjectArray(source, 0, destination, (mask & 4) != 0 ? 0 : startIndex, endIndex);
    }
}
