/*
 * Checks that the progress lambda maps a download step into the upper half of the overall range
 * and ignores reports with an unknown total.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;

public class ProgressLambdaTest {

    @Test
    public void secondStepFillsTheUpperHalfAndAnUnknownLengthReportsNothing() {
        List<Float> reported = new ArrayList<>();
        ProgressLambda progress = new ProgressLambda(new ProgressCallback(value -> {
            reported.add(value);
            return Unit.INSTANCE;
        }));
        // 50 of 100 bytes is half of the step, so 0.5 + 0.5 × 0.5 = 0.75; a total of -1 adds
        // nothing.
        progress.invoke(50L, 100L, false);
        progress.invoke(10L, -1L, false);
        assertEquals(Collections.singletonList(0.75f), reported);
    }
}
