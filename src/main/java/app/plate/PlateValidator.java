/*
 * Checks a plate number one character at a time. validPrefix walks the input from the left and
 * tests each position against a one-character Pattern, chosen by what the earlier positions were,
 * and returns the longest leading part that fits, stopping at the first character that doesn't.
 * The patterns are compiled once into static fields by the static initializer, and charAtPosition
 * extracts the 1-based character each test reads. The static flag valid is a second result:
 * validPrefix clears it on entry and sets it once a complete branch has matched, so a caller reads
 * it right after the call.
 */
package app.plate;

import java.util.regex.Pattern;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class PlateValidator {
    static public String plateRegex = "([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领]{1}[A-Z]{1}(([0-9]{5}[DF])|([DABCEFGHJK]([A-HJ-NP-Z0-9])[0-9]{4})))|([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领]{1}[A-Z]{1}[A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳使领]{1})";
    /**
     * Shared by every caller, because validPrefix resets it at the start of each call and writes
     * the outcome here.
     */
    public static boolean valid;

    /**
     * The number in each field name is the 1-based position at which validPrefix uses the pattern,
     * for example digitPattern5Alt at position 5; provincePattern and cityLetterPattern serve
     * positions 1 and 2.
     */
    public static Pattern provincePattern;
    public static Pattern cityLetterPattern;
    public static Pattern digitPattern3;
    public static Pattern newEnergyTypePattern;
    public static Pattern letterPattern3;
    public static Pattern digitPattern4;
    public static Pattern letterPattern4;
    public static Pattern alnumPattern4;
    public static Pattern alnumPattern4Alt;
    public static Pattern digitPattern5;
    public static Pattern letterPattern5;
    public static Pattern digitPattern5Alt;
    public static Pattern letterPattern5Alt;
    public static Pattern alnumPattern5;
    public static Pattern digitPattern6;
    public static Pattern letterPattern6;
    public static Pattern digitPattern6Alt;
    public static Pattern letterPattern6Alt;
    public static Pattern alnumPattern6;
    public static Pattern digitPattern7;
    public static Pattern digitPattern7Alt;
    public static Pattern suffixPattern;
    public static Pattern lastLetterPattern;
    public static Pattern digitPattern8;
     static {
         provincePattern = Pattern.compile("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领]");
         cityLetterPattern = Pattern.compile("[A-Z]");
         digitPattern3 = Pattern.compile("[0-9]");
         newEnergyTypePattern = Pattern.compile("[DABCEFGHJK]");
         letterPattern3 = Pattern.compile("[A-HJ-NP-Z]");
         digitPattern4 = Pattern.compile("[0-9]");
         letterPattern4 = Pattern.compile("[A-HJ-NP-Z]");
         alnumPattern4 = Pattern.compile("[A-HJ-NP-Z0-9]");
         alnumPattern4Alt = Pattern.compile("[A-HJ-NP-Z0-9]");
         digitPattern5 = Pattern.compile("[0-9]");
         letterPattern5 = Pattern.compile("[A-HJ-NP-Z]");
         digitPattern5Alt = Pattern.compile("[0-9]");
         letterPattern5Alt = Pattern.compile("[A-HJ-NP-Z]");
         alnumPattern5 = Pattern.compile("[A-HJ-NP-Z0-9]");
         digitPattern6 = Pattern.compile("[0-9]");
         letterPattern6 = Pattern.compile("[A-HJ-NP-Z]");
         digitPattern6Alt = Pattern.compile("[0-9]");
         letterPattern6Alt = Pattern.compile("[A-HJ-NP-Z]");
         alnumPattern6 = Pattern.compile("[A-HJ-NP-Z0-9]");
         digitPattern7 = Pattern.compile("[0-9]");
         digitPattern7Alt = Pattern.compile("[0-9]");
         suffixPattern = Pattern.compile("[A-HJ-NP-Z0-9挂学警港澳使领]");
         lastLetterPattern = Pattern.compile("[DF]");
         digitPattern8 = Pattern.compile("[0-9]");
     }

    // Returns the longest leading part of the input that fits a plate number;
    // sets valid once enough characters for a complete plate have matched.
    public static String validPrefix(String plate) {
        // Grows only by appending the character just accepted, so its length always equals the
        // number of leading characters that fit.
        StringBuilder validString = new StringBuilder();
        valid = false;
        // The length check comes before charAtPosition, because asking for position 1 of an empty
        // string would throw; every later step guards the same way with length() > pos - 1. An
        // empty input returns "" with valid false, and a null input throws at length().
        if (plate.length() > 0 && provincePattern.matcher(charAtPosition(plate, 1)).matches()) {
            validString.append(plate.charAt(0));
        } else {
            return validString.toString();
        }
        if (plate.length() > 1 && cityLetterPattern.matcher(charAtPosition(plate, 2)).matches()) {
            validString.append(plate.charAt(1));
        } else {
            return validString.toString();
        }
        if (plate.length() > 2) {
            // For "京A12345", positions 3 to 7 are all digits, so seven characters are returned
            // with valid true.
            if (digitPattern3.matcher(charAtPosition(plate, 3)).matches()) {
                validString.append(plate.charAt(2));
                if (plate.length() > 3) {
                    if (digitPattern4.matcher(charAtPosition(plate, 4)).matches()) {
                        validString.append(plate.charAt(3));
                        if (plate.length() > 4) {
                            if (digitPattern5.matcher(charAtPosition(plate, 5)).matches()) {
                                validString.append(plate.charAt(4));
                                if (plate.length() > 5) {
                                    if (digitPattern6.matcher(charAtPosition(plate, 6)).matches()) {
                                        validString.append(plate.charAt(5));
                                        if (plate.length() > 6) {
                                            // A digit at position 7 completes a seven-character
                                            // plate. An eighth character is kept only if it is D
                                            // or F: "京A12345D" returns eight characters, while
                                            // "京A12345X" returns "京A12345" with valid still true.
                                            if (digitPattern7.matcher(charAtPosition(plate, 7)).matches()) {
                                                validString.append(plate.charAt(6));
                                                valid = true;
                                                if (plate.length() > 7) {
                                                    if (lastLetterPattern.matcher(charAtPosition(plate, 8)).matches()) {
                                                        validString.append(plate.charAt(7));
                                                        valid = true;
                                                    }
                                                }
                                            } else if (suffixPattern.matcher(charAtPosition(plate, 7)).matches()) {
                                                // A non-digit at position 7 may still finish the
                                                // plate if it fits suffixPattern. "京A1234X" has
                                                // digits at positions 3 to 6 and X at 7, so it
                                                // returns seven characters with valid true.
                                                validString.append(plate.charAt(6));
                                                valid = true;
                                            }
                                        }
                                    } else if (letterPattern6.matcher(charAtPosition(plate, 6)).matches()) {
                                        // After a letter at position 6, only a suffix character at
                                        // position 7 completes the plate, and no eighth character
                                        // is read.
                                        validString.append(plate.charAt(5));
                                        if (plate.length() > 6) {
                                            if (suffixPattern.matcher(charAtPosition(plate, 7)).matches()) {
                                                validString.append(plate.charAt(6));
                                                valid = true;
                                            }
                                        }
                                    }
                                }
                            } else if (letterPattern5.matcher(charAtPosition(plate, 5)).matches()) {
                                // A letter at position 5 makes positions 6 and 7 an alphanumeric
                                // character followed by a suffix character.
                                validString.append(plate.charAt(4));
                                if (plate.length() > 5) {
                                    if (alnumPattern6.matcher(charAtPosition(plate, 6)).matches()) {
                                        validString.append(plate.charAt(5));
                                        if (plate.length() > 6) {
                                            if (suffixPattern.matcher(charAtPosition(plate, 7)).matches()) {
                                                validString.append(plate.charAt(6));
                                                valid = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (letterPattern4.matcher(charAtPosition(plate, 4)).matches()) {
                        // A letter at position 4 means positions 5 and 6 take letters or digits
                        // and position 7 a suffix character, for a maximum of seven characters.
                        validString.append(plate.charAt(3));
                        if (plate.length() > 4) {
                            if (alnumPattern5.matcher(charAtPosition(plate, 5)).matches()) {
                                validString.append(plate.charAt(4));
                                if (plate.length() > 5) {
                                    if (alnumPattern6.matcher(charAtPosition(plate, 6)).matches()) {
                                        validString.append(plate.charAt(5));
                                        if (plate.length() > 6) {
                                            if (suffixPattern.matcher(charAtPosition(plate, 7)).matches()) {
                                                validString.append(plate.charAt(6));
                                                valid = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (newEnergyTypePattern.matcher(charAtPosition(plate, 3)).matches()) {
                // Position 4 accepts a letter or digit, then digits at positions 5 to 7 make the
                // plate valid. "京AD12345" goes D, 1, 2, 3, 4 and then 5 as an optional eighth
                // digit, returning all eight characters.
                validString.append(plate.charAt(2));
                if (plate.length() > 3) {
                    if (alnumPattern4.matcher(charAtPosition(plate, 4)).matches()) {
                        validString.append(plate.charAt(3));
                        if (plate.length() > 4) {
                            if (digitPattern5Alt.matcher(charAtPosition(plate, 5)).matches()) {
                                validString.append(plate.charAt(4));
                                if (plate.length() > 5) {
                                    if (digitPattern6Alt.matcher(charAtPosition(plate, 6)).matches()) {
                                        validString.append(plate.charAt(5));
                                        if (plate.length() > 6) {
                                            if (digitPattern7Alt.matcher(charAtPosition(plate, 7)).matches()) {
                                                validString.append(plate.charAt(6));
                                                valid = true;
                                                // In this branch the optional eighth character must
                                                // be a digit, not D or F as in the all-digit branch.
                                                if (plate.length() > 7) {
                                                    if (digitPattern8.matcher(charAtPosition(plate, 8)).matches()) {
                                                        validString.append(plate.charAt(7));
                                                        valid = true;
                                                    }
                                                }
                                            } else if (suffixPattern.matcher(charAtPosition(plate, 7)).matches()) {
                                                validString.append(plate.charAt(6));
                                                valid = true;
                                            }
                                        }
                                    } else if (letterPattern6Alt.matcher(charAtPosition(plate, 6)).matches()) {
                                        // A letter at position 6 leaves only a suffix character at
                                        // position 7 to finish the plate.
                                        validString.append(plate.charAt(5));
                                        if (plate.length() > 6) {
                                            if (suffixPattern.matcher(charAtPosition(plate, 7)).matches()) {
                                                validString.append(plate.charAt(6));
                                                valid = true;
                                            }
                                        }
                                    }
                                }
                            } else if (letterPattern5Alt.matcher(charAtPosition(plate, 5)).matches()) {
                                // A letter at position 5 is followed by a letter or digit at 6 and
                                // a suffix character at 7.
                                validString.append(plate.charAt(4));
                                if (plate.length() > 5) {
                                    if (alnumPattern6.matcher(charAtPosition(plate, 6)).matches()) {
                                        validString.append(plate.charAt(5));
                                        if (plate.length() > 6) {
                                            if (suffixPattern.matcher(charAtPosition(plate, 7)).matches()) {
                                                validString.append(plate.charAt(6));
                                                valid = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (letterPattern3.matcher(charAtPosition(plate, 3)).matches()) {
                // Positions 4 to 6 take letters or digits and position 7 a suffix character, which
                // may be a digit. "京AX1234" therefore returns seven characters with valid true.
                validString.append(plate.charAt(2));
                if (plate.length() > 3) {
                    if (alnumPattern4Alt.matcher(charAtPosition(plate, 4)).matches()) {
                        validString.append(plate.charAt(3));
                        if (plate.length() > 4) {
                            if (alnumPattern5.matcher(charAtPosition(plate, 5)).matches()) {
                                validString.append(plate.charAt(4));
                                if (plate.length() > 5) {
                                    if (alnumPattern6.matcher(charAtPosition(plate, 6)).matches()) {
                                        validString.append(plate.charAt(5));
                                        if (plate.length() > 6) {
                                            if (suffixPattern.matcher(charAtPosition(plate, 7)).matches()) {
                                                validString.append(plate.charAt(6));
                                                valid = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The prefix is returned whether or not the plate is complete. "京A12" returns "京A12" with
        // valid false, so the caller must check valid to tell a partial input from a complete
        // plate.
        return validString.toString();
    }

    /**
     * Uses 1-based positions: pos must be between 1 and plate.length(), or substring throws
     * StringIndexOutOfBoundsException. The result is one UTF-16 unit wrapped as a String, so a
     * Pattern can test it with matches().
     */
    public static String charAtPosition(String plate, int pos) {
        return plate.substring(pos-1, pos);
    }
}
