/*
 * Serves two Firebase component creation paths from one ComponentFactory class, with kind
 * selecting the path. Kind 0 casts target to a Component and hands it, with name and container, to
 * ComponentMonitor. Every other kind casts target to a version extractor for
 * LibraryVersionComponent.
 */
package app.firebase;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

/**
 * {@link ComponentFactory} that delegates either to {@link ComponentMonitor}
 * or to {@link LibraryVersionComponent}, depending on {@code kind}.
 */
public final class ComponentFactoryAdapter implements ComponentFactory {
    public final int kind;
    public final String name;
    public final Object target;

    /**
     * The parameter order (name, target, kind) differs from the field order. target must be the
     * type that kind selects, or create throws ClassCastException.
     */
    public ComponentFactoryAdapter(String name, Object target, int kind) {
        this.kind = kind;
        this.name = name;
        this.target = target;
    }

    /**
     * The casts run on each create call, not in the constructor, so a mismatched target fails only
     * when the container asks for the component.
     */
    @Override
    public final Object create(ComponentContainer container) {
        return switch (kind) {
            case 0 -> {
                var cl = (Component<?>) target;
                yield ComponentMonitor.a(name, cl, container);
            }
            default -> {
                var extractor = (LibraryVersionComponent.VersionExtractor) target;
                yield LibraryVersionComponent.a(name, extractor, container);
            }
        };
    }
}
