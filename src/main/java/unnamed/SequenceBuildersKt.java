package unnamed;

import java.util.Iterator;

public abstract class SequenceBuildersKt {
    public static Sequence asIterable(final Function2 block) {
        Intrinsics.checkNotNullParameter(block, "block");
        return new Sequence() {
            @Override
            public Iterator iterator() {
                return SequenceBuildersKt.sequenceIterator(block);
            }
        };
    }

    public static final Iterator sequenceIterator(Function2 block) {
        Intrinsics.checkNotNullParameter(block, "block");
        SequenceBuilderImpl sequenceBuilderImpl = new SequenceBuilderImpl();
        sequenceBuilderImpl.setNextStep(SequenceBuilder.createCoroutine(block, sequenceBuilderImpl, sequenceBuilderImpl));
        return sequenceBuilderImpl;
    }
}
