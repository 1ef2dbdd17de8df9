package async;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class CoroutineDispatchers {
    /** Where blocking work such as downloads runs. */
    public static final CoroutineDispatcher background = Dispatchers.getIO();
}
