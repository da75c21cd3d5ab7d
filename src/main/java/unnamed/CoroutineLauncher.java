package unnamed;

public abstract class CoroutineLauncher {

    public static final void startCoroutine(Function2 function2, Object obj, Continuation completion) {
        Intrinsics.checkNotNullParameter(function2, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        var startCoroutine = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutineUnintercepted(function2, obj, completion));
        ResultValue.Companion companion = ResultValue.Companion;

        startCoroutine.resumeWith(ResultValue.wrap(Unit.INSTANCE));
    }
}
