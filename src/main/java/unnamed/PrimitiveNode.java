/*
 * Holds one JSON primitive, which is a boolean, a number or a string; every constructor rejects
 * null. Accessors convert between these forms: numbers fall back to parsing the text, and strings
 * become lazily parsed numbers. equals and hashCode compare numbers by value rather than by boxed
 * type. Integer types compare as long or BigInteger, BigDecimal pairs compare with compareTo, and
 * other numbers compare as doubles.
 */
package unnamed;

import com.google.gson.internal.LazilyParsedNumber;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

public final class PrimitiveNode extends JsonValue {
    public final Serializable value;

    public PrimitiveNode(Boolean bool) {
        Objects.requireNonNull(bool);
        this.value = bool;
    }

    /**
     * Only integer-typed Number instances count. A String "5", a Double 5.0 and any BigDecimal are
     * not integral.
     */
    public static boolean isIntegral(PrimitiveNode primitiveNode) {
        Serializable serializable = primitiveNode.value;
        if (serializable instanceof Number) {
            Number number = (Number) serializable;
            if ((number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        BigDecimal bigDecimal;
        boolean bothNull;
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so a subclass instance is never equal.
        if (obj == null || PrimitiveNode.class != obj.getClass()) {
            return false;
        }
        PrimitiveNode other = (PrimitiveNode) obj;
        Serializable thisValue = this.value;
        Serializable otherValue = other.value;
        // The shown constructors never store null, yet null is handled: it equals only another
        // null.
        if (thisValue == null) {
            if (otherValue == null) {
                bothNull = true;
            } else {
                bothNull = false;
            }
            return bothNull;
        } else if (isIntegral(this) && isIntegral(other)) {
            // When neither side is a BigInteger both compare as long, so Integer 5 equals Long 5L.
            // When either side is a BigInteger both widen to BigInteger, so BigInteger 5 equals
            // Short 5.
            if (!(thisValue instanceof BigInteger) && !(otherValue instanceof BigInteger)) {
                if (getAsNumber().longValue() == other.getAsNumber().longValue()) {
                    return true;
                }
                return false;
            }
            return getAsBigInteger().equals(other.getAsBigInteger());
        } else if ((thisValue instanceof Number) && (otherValue instanceof Number)) {
            // Two BigDecimals compare with compareTo, which ignores scale: 1.0 and 1.00 are equal
            // here, though BigDecimal.equals would say no.
            if ((thisValue instanceof BigDecimal) && (otherValue instanceof BigDecimal)) {
                if (thisValue instanceof BigDecimal) {
                    bigDecimal = (BigDecimal) thisValue;
                } else {
                    bigDecimal = NumberParsing.parseBigDecimal(getAsString());
                }
                if (otherValue instanceof BigDecimal) {
                    otherValue = (BigDecimal) otherValue;
                } else {
                    otherValue = NumberParsing.parseBigDecimal(other.getAsString());
                }
                if (bigDecimal.compareTo((BigDecimal) otherValue) != 0) {
                    return false;
                }
                return true;
            }
            // Other number pairs compare as doubles, so Float 1.5 equals Double 1.5. NaN is made
            // equal to NaN, so a NaN value still equals itself.
            double d = getAsDouble();
            double d2 = other.getAsDouble();
            if (d == d2 || (Double.isNaN(d) && Double.isNaN(d2))) {
                return true;
            }
            return false;
        } else {
            // Strings, booleans and a number against a non-number use the value's own equals, so
            // String "1" never equals Integer 1.
            return thisValue.equals(otherValue);
        }
    }

    public final boolean getAsBoolean() {
        Serializable serializable = this.value;
        if (serializable instanceof Boolean) {
            return ((Boolean) serializable).booleanValue();
        }
        // Non-boolean values go through their text, and only "true" in any letter case yields
        // true.
        return Boolean.parseBoolean(getAsString());
    }

    public final double getAsDouble() {
        if (this.value instanceof Number) {
            return getAsNumber().doubleValue();
        }
        // A string that is not a valid double makes parseDouble throw NumberFormatException.
        return Double.parseDouble(getAsString());
    }

    public final BigInteger getAsBigInteger() {
        BigInteger bigInteger;
        Serializable serializable = this.value;
        if (serializable instanceof BigInteger) {
            return (BigInteger) serializable;
        }
        if (isIntegral(this)) {
            // Integral values other than BigInteger widen through long with no loss.
            bigInteger = BigInteger.valueOf(getAsNumber().longValue());
        } else {
            String asString = getAsString();
            // Strings and non-integral numbers go through their text, and checkLength runs before
            // parsing. Text with a fraction, such as "1.5" or a Double's "2.0", makes the
            // BigInteger constructor throw NumberFormatException.
            NumberParsing.checkLength(asString);
            bigInteger = new BigInteger(asString);
        }
        return bigInteger;
    }

    public final Number getAsNumber() {
        Serializable serializable = this.value;
        if (serializable instanceof Number) {
            return (Number) serializable;
        }
        if (serializable instanceof String) {
            // The string is wrapped, not parsed now. LazilyParsedNumber parses it only when one of
            // its numeric accessors is called.
            return new LazilyParsedNumber((String) this.value);
        }
        // Only a Boolean value reaches this line.
        throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }

    @Override
    public final String getAsString() {
        Serializable serializable = this.value;
        if (serializable instanceof String) {
            return (String) serializable;
        }
        if (serializable instanceof Number) {
            return getAsNumber().toString();
        }
        if (!(serializable instanceof Boolean)) {
            // Not reached for values set by the constructors, which allow only String, Number or
            // Boolean.
            throw new AssertionError("Unexpected value type: " + String.valueOf(serializable.getClass()));
        }
        return ((Boolean) serializable).toString();
    }

    /**
     * Follows equals: integral numbers fold their long value into an int the way Long.hashCode
     * does, so 5 hashes to 5. Other numbers hash their double bits, so Float 1.5 and Double 1.5
     * match.
     */
    public final int hashCode() {
        long bits;
        Serializable serializable = this.value;
        if (serializable == null) {
            return 31;
        }
        if (isIntegral(this)) {
            bits = getAsNumber().longValue();
        } else if (!(serializable instanceof Number)) {
            return serializable.hashCode();
        } else {
            bits = Double.doubleToLongBits(getAsNumber().doubleValue());
        }
        return (int) (bits ^ (bits >>> 32));
    }

    public PrimitiveNode(Number number) {
        Objects.requireNonNull(number);
        this.value = number;
    }

    public PrimitiveNode(String str) {
        Objects.requireNonNull(str);
        this.value = str;
    }
}
