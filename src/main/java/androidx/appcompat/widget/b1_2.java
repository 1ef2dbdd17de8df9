package androidx.appcompat.widget;

import android.telecom.CallScreeningService;

/** The mute-mode response: the call is silenced instead of rejected. */
public final class b1_2 {

    public static CallScreeningService.CallResponse.Builder i(CallScreeningService.CallResponse.Builder builder) {
        return builder.setSilenceCall(true);
    }
}
