package unnamed;

import com.google.gson.internal.LazilyParsedNumber;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

/**
 * Wraps a Boolean, Number or String. All three constructors reject null.
 */
public final class PrimitiveNode extends JsonValue {
    public final Serializable value;

    public PrimitiveNode(Boolean bool) {
        Objects.requireNonNull(bool);
        this.value = bool;
    }

    /**
     * Only BigInteger, Long, Integer, Short and Byte count as integral. A String such as "5" or a
     * Double never does.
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
        boolean equals;
        BigDecimal bigDecimal;
        boolean equals2;
        boolean equals3;
        if (this == obj) {
            return true;
        }
        if (obj == null || PrimitiveNode.class != obj.getClass()) {
            return false;
        }
        PrimitiveNode primitiveNode = (PrimitiveNode) obj;
        Serializable serializable = this.value;
        Serializable serializable2 = primitiveNode.value;
        if (serializable == null) {
            if (serializable2 == null) {
                equals3 = true;
            } else {
                equals3 = false;
            }
            return equals3;
        } else if (isIntegral(this) && isIntegral(primitiveNode)) {
            if (!(serializable instanceof BigInteger) && !(serializable2 instanceof BigInteger)) {
                if (getAsNumber().longValue() == primitiveNode.getAsNumber().longValue()) {
                    return true;
                }
                return false;
            }
            return getAsBigInteger().equals(primitiveNode.getAsBigInteger());
        } else if ((serializable instanceof Number) && (serializable2 instanceof Number)) {
            // compareTo ignores scale, so 1.0 and 1.00 are equal here even though
            // BigDecimal.equals says they differ.
            if ((serializable instanceof BigDecimal) && (serializable2 instanceof BigDecimal)) {
                if (serializable instanceof BigDecimal) {
                    bigDecimal = (BigDecimal) serializable;
                } else {
                    bigDecimal = NumberParsing.parseBigDecimal(getAsString());
                }
                if (serializable2 instanceof BigDecimal) {
                    serializable2 = (BigDecimal) serializable2;
                } else {
                    serializable2 = NumberParsing.parseBigDecimal(primitiveNode.getAsString());
                }
                if (bigDecimal.compareTo((BigDecimal) serializable2) != 0) {
                    return false;
                }
                return true;
            }
            // Mixed numbers compare as doubles, so Integer 1 equals Double 1.0. NaN is treated as
            // equal to NaN, which == alone would reject.
            double d = getAsDouble();
            double d2 = primitiveNode.getAsDouble();
            if (d == d2 || (Double.isNaN(d) && Double.isNaN(d2))) {
                return true;
            }
            return false;
        } else {
            // Different kinds fall back to the value's own equals, so a String "1" never equals an
            // Integer 1.
            return serializable.equals(serializable2);
        }
    }

    public final boolean getAsBoolean() {
        Serializable serializable = this.value;
        if (serializable instanceof Boolean) {
            return ((Boolean) serializable).booleanValue();
        }
        // Non-Boolean values are read from their text. Only "true", in any letter case, gives
        // true.
        return Boolean.parseBoolean(getAsString());
    }

    public final double getAsDouble() {
        if (this.value instanceof Number) {
            return getAsNumber().doubleValue();
        }
        // A String or Boolean value is parsed from text and throws NumberFormatException if the
        // text is not numeric.
        return Double.parseDouble(getAsString());
    }

    public final BigInteger getAsBigInteger() {
        BigInteger bigInteger;
        Serializable serializable = this.value;
        if (serializable instanceof BigInteger) {
            return (BigInteger) serializable;
        }
        // Integral values convert through long. Anything else is parsed from its text, so "1.5"
        // throws NumberFormatException.
        if (isIntegral(this)) {
            bigInteger = BigInteger.valueOf(getAsNumber().longValue());
        } else {
            String asString = getAsString();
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
            // Parsing of the string is deferred until a numeric accessor runs on the result. A
            // Boolean value throws instead.
            return new LazilyParsedNumber((String) this.value);
        }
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
            throw new AssertionError("Unexpected value type: " + String.valueOf(serializable.getClass()));
        }
        return ((Boolean) serializable).toString();
    }

    public final int hashCode() {
        long doubleToLongBits;
        Serializable serializable = this.value;
        if (serializable == null) {
            return 31;
        }
        // Integral values hash by their long value, so Integer 5 and Long 5L get the same hash, as
        // equals requires.
        if (isIntegral(this)) {
            doubleToLongBits = getAsNumber().longValue();
        } else if (!(serializable instanceof Number)) {
            return serializable.hashCode();
        } else {
            doubleToLongBits = Double.doubleToLongBits(getAsNumber().doubleValue());
        }
        // Folds the 64 bits into 32, the same way Long.hashCode does.
        return (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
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
