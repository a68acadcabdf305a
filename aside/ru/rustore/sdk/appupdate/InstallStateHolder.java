/*
 * Keeps the current install state in a mutable subject that starts from the empty install state. A
 * StateSubject built from that same subject exposes it again.
 */
package ru.rustore.sdk.appupdate;

import org.jetbrains.annotations.NotNull;

import ru.rustore.sdk.appupdate.model.InstallState;
import ru.rustore.sdk.reactive.subject.MutableStateSubject;
import ru.rustore.sdk.reactive.subject.StateSubject;
import ru.rustore.sdk.reactive.subject.SubjectExtensionsKt;

public final class InstallStateHolder {

    @NotNull
    public final MutableStateSubject<InstallState> mutableState = new MutableStateSubject<>(InstallState.Companion.empty$sdk_public_appupdate_release());

    @NotNull
    public final StateSubject<InstallState> state = SubjectExtensionsKt.asStateSubject(mutableState);
}
