package app.plate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The plate-number field of the truck form keeps only what validPrefix returns. */
public class PlateValidatorTest {

    @Test
    public void aCompletePlateIsKeptWhole() {
        assertEquals("京A12345", PlateValidator.validPrefix("京A12345"));
        assertTrue(PlateValidator.valid);
        assertEquals("粤BD12345", PlateValidator.validPrefix("粤BD12345"));
        assertTrue(PlateValidator.valid);
    }

    @Test
    public void typingIsCutAtTheFirstCharacterThatCannotStandThere() {
        assertEquals("京A1", PlateValidator.validPrefix("京A1I"));
        assertFalse(PlateValidator.valid);
        assertEquals("", PlateValidator.validPrefix("A12345"));
        assertFalse(PlateValidator.valid);
    }

    @Test
    public void anEighthCharacterFollowsTheBranchTheThirdChose() {
        // five digits then D or F; a new-energy plate takes a digit instead
        assertEquals("京A12345D", PlateValidator.validPrefix("京A12345D"));
        assertEquals("京A12345", PlateValidator.validPrefix("京A123451"));
        assertEquals("京AD1234", PlateValidator.validPrefix("京AD1234F"));
        assertTrue(PlateValidator.valid);
    }
}
