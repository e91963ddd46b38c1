/*
 * Acts as a function reference to SemaphoreKt.createSegment and serves as a segment factory.
 * invoke takes a segment id as a Number and the previous SemaphoreSegment, and builds a new
 * segment from them. One shared instance is created in the static initializer.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class CreateSegmentReference extends FunctionReference implements Function2 {
    public static final CreateSegmentReference createSegmentReference;

    static {
        CreateSegmentReference reference = new CreateSegmentReference(2, SemaphoreKt.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);
        createSegmentReference = reference;
    }

    public CreateSegmentReference(int i, Class vClass, String str, String str2, int i2) {
        super(i, vClass, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long longValue = ((Number) obj).longValue();
        SemaphoreSegment prev = (SemaphoreSegment) obj2;
        int value = SemaphoreKt.a;
        return new SemaphoreSegment(longValue, prev, 0);
    }
}
