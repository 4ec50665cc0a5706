/*
 * Models a class constructor as a Kotlin reflection descriptor. It is always named
 * DescriptorNames.INIT, belongs to a ClassDescriptor, records whether it is primary, and takes its
 * dispatch receiver from the outer class when the owning class is inner. Instances come from
 * create or createSubstitutedCopy and are set up through initialize or initializeValueParameters,
 * which pass the parameters, the visibility and a FINAL modality to the superclass. Nearly every
 * method guards its @NotNull arguments and results with reportNullArgument and a numeric code.
 * That call always throws, so a guard that fires ends the call.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClassConstructorDescriptor
        extends kotlin.reflect.jvm.internal.impl.descriptors.impl.FF47
        implements ClassConstructorDescriptorType {
    /**
     * Set once in the constructor and carried unchanged into every copy that createSubstitutedCopy
     * makes.
     */
    public final boolean primary;

    public ClassConstructorDescriptor(
            @NotNull ClassDescriptor containingDeclaration,
            @Nullable kotlin.reflect.jvm.internal.impl.descriptors.Wgs original,
            @NotNull Annotations annotations,
            boolean isPrimary,
            @NotNull CallableMemberDescriptor.Kind kind,
            @NotNull SourceElement source) {
        // Java requires the super call first, so the null checks below run only after the
        // superclass has received the arguments. Codes 0 to 3 identify the four checked
        // parameters.
        super(containingDeclaration, original, annotations, DescriptorNames.INIT, kind, source);
        if (containingDeclaration == null) {
            reportNullArgument(0);
        }
        if (annotations == null) {
            reportNullArgument(1);
        }
        if (kind == null) {
            reportNullArgument(2);
        }
        if (source == null) {
            reportNullArgument(3);
        }
        primary = isPrimary;
    }
    @NotNull
    public static ClassConstructorDescriptor create(@NotNull ClassDescriptor containingDeclaration, @NotNull Annotations annotations, boolean isPrimary, @NotNull SourceElement source) {
        if (containingDeclaration == null) {
            reportNullArgument(4);
        }
        if (annotations == null) {
            reportNullArgument(5);
        }
        if (source == null) {
            reportNullArgument(6);
        }
        // A freshly declared constructor has no original (null) and kind DECLARATION.
        return new ClassConstructorDescriptor(containingDeclaration, null, annotations, isPrimary, CallableMemberDescriptor.Kind.DECLARATION, source);
    }
    // Only an inner class constructor gets the outer class instance as dispatch receiver.
    @Nullable
    public ReceiverParameter getDispatchReceiverParameter() {
        ClassDescriptor classDescriptor = getContainingDeclaration();
        if (classDescriptor.isInner()) {
            DeclarationDescriptor receiver = classDescriptor.getContainingDeclaration();
            // An inner class nested in something other than a class also gets no dispatch
            // receiver.
            if (receiver instanceof ClassDescriptor) {
                return ((ClassDescriptor) receiver).getThisAsReceiverParameter();
            }
        }
        return null;
    }

    @NotNull
    @Override
    public ClassConstructorDescriptor createSubstitutedCopy(@NotNull DeclarationDescriptor newOwner, @Nullable kotlin.reflect.jvm.internal.impl.descriptors.Skx original, @NotNull CallableMemberDescriptor.Kind kind, @Nullable Name newName, @NotNull Annotations annotations, @NotNull SourceElement source) {
        if (newOwner == null) {
            reportNullArgument(21);
        }
        if (kind == null) {
            reportNullArgument(22);
        }
        if (annotations == null) {
            reportNullArgument(23);
        }
        if (source == null) {
            reportNullArgument(24);
        }
        // Only DECLARATION and SYNTHESIZED copies are allowed. Any other kind throws
        // IllegalStateException, with this descriptor, the new owner and the kind in the message.
        if (kind != CallableMemberDescriptor.Kind.DECLARATION && kind != CallableMemberDescriptor.Kind.SYNTHESIZED) {
            throw new IllegalStateException("Attempt at creating a constructor that is not a declaration: \ncopy from: " + this + "\nnewOwner: " + newOwner + "\nkind: " + kind);
        } else {
            // The copy is always DECLARATION, even when made from SYNTHESIZED. It records this
            // descriptor as its original, keeps primary and ignores newName. newOwner must be a
            // ClassDescriptor, or the cast throws ClassCastException.
            ClassConstructorDescriptor result = new ClassConstructorDescriptor((ClassDescriptor) newOwner, this, annotations, primary, CallableMemberDescriptor.Kind.DECLARATION, source);
            return result;
        }
    }

    @Nullable
    @Override
    public ClassConstructorDescriptorType substitute(@NotNull TypeSubstitutor originalSubstitutor) {
        if (originalSubstitutor == null) {
            reportNullArgument(18);
        }
        // The superclass result is narrowed to the interface type. A null result passes through,
        // as the @Nullable return allows.
        return (ClassConstructorDescriptorType) super.substitute(originalSubstitutor);
    }

    @NotNull
    @Override
    public ClassConstructorDescriptorType getOriginal() {
        // Narrowed to the interface type. A null here is a broken @NotNull result and is reported
        // as IllegalStateException with code 17.
        ClassConstructorDescriptorType original = (ClassConstructorDescriptorType) super.getOriginal();
        if (original == null) {
            reportNullArgument(17);
        }
        return original;
    }

    @NotNull
    @Override
    public ClassDescriptor getContainingDeclaration() {
        // The owner was given as a ClassDescriptor in the constructor, so this cast matches it.
        // getDispatchReceiverParameter, initializeValueParameters and getConstructedClass all rely
        // on it.
        ClassDescriptor d = (ClassDescriptor) super.getContainingDeclaration();
        if (d == null) {
            reportNullArgument(15);
        }
        return d;
    }

    public ClassConstructorDescriptor initializeValueParameters(@NotNull List<ValueParameter> unsubstitutedValueParameters, @NotNull DescriptorVisibility visibility) {
        if (unsubstitutedValueParameters == null) {
            reportNullArgument(13);
        }
        if (visibility == null) {
            reportNullArgument(14);
        }
        // Reuses the owning class's declared type parameters, so a constructor set up this way has
        // exactly its class's type parameters.
        initialize(unsubstitutedValueParameters, visibility, getContainingDeclaration().getDeclaredTypeParameters());
        return this;
    }

    public ClassConstructorDescriptor initialize(@NotNull List<ValueParameter> unsubstitutedValueParameters, @NotNull DescriptorVisibility visibility, @NotNull List<TypeParameter> typeParameterDescriptors) {
        if (unsubstitutedValueParameters == null) {
            reportNullArgument(10);
        }
        if (visibility == null) {
            reportNullArgument(11);
        }
        if (typeParameterDescriptors == null) {
            reportNullArgument(12);
        }
        // The dispatch receiver is computed at this moment from the owner. The two null arguments
        // and Modality.FINAL are the same for every constructor, and returning this allows
        // chaining.
        super.h(null, getDispatchReceiverParameter(), typeParameterDescriptors, unsubstitutedValueParameters, null, Modality.FINAL, visibility);
        return this;
    }

    @NotNull
    @Override
    public Collection<? extends kotlin.reflect.jvm.internal.impl.descriptors.Skx> getOverriddenDescriptors() {
        // Always the shared immutable empty set. setOverriddenDescriptors discards its input, so
        // this result never changes.
        Set emptySet = Collections.emptySet();
        if (emptySet == null) {
            reportNullArgument(19);
        }
        return emptySet;
    }

    @NotNull
    @Override
    public ClassDescriptor getConstructedClass() {
        // Returns the same object as the containing declaration. Code 16 labels the error message
        // with this method's name instead.
        ClassDescriptor containingDeclaration = getContainingDeclaration();
        if (containingDeclaration == null) {
            reportNullArgument(16);
        }
        return containingDeclaration;
    }

    @Override
    public void setOverriddenDescriptors(@NotNull Collection<? extends CallableMemberDescriptor> overriddenDescriptors) {
        if (overriddenDescriptors == null) {
            // After the null check the collection is ignored.
            reportNullArgument(20);
        }
    }

    @NotNull
    @Override
    public ClassConstructorDescriptorType copy(DeclarationDescriptor newOwner, Modality modality, DescriptorVisibility visibility, CallableMemberDescriptor.Kind kind, boolean copyOverrides) {
        ClassConstructorDescriptorType copy = (ClassConstructorDescriptorType) super.copy(newOwner, modality, visibility, kind, copyOverrides);
        if (copy == null) {
            reportNullArgument(25);
        }
        return copy;
    }

    @Override
    public <R, D> R accept(DescriptorVisitor<R, D> visitor, D data) {
        // Double dispatch: the visitor's constructor-specific method receives this descriptor and
        // the caller's data.
        return visitor.visitConstructorDescriptor(this, data);
    }

    @Override
    public boolean isPrimary() {
        return primary;
    }

    public static void reportNullArgument(int argNumber) {
        String message;
        switch (argNumber) {
            case 15:
            case 16:
            case 17:
            case 19:
            case 25:
                message = "@NotNull method %s.%s must not return null";
                break;
            default:
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }

        Object[] args;
        switch (argNumber) {
            case 15:
            case 16:
            case 17:
            case 19:
            case 25:
                args = new Object[2];
                break;
            default:
                args = new Object[3];
                break;
        }

        switch (argNumber) {
            // Codes without a case of their own here, namely 0, 4 and 7, name
            // containingDeclaration.
            default:
                args[0] = "containingDeclaration";
                break;
            case 1:
            case 5:
            case 8:
            case 23:
                args[0] = "annotations";
                break;
            case 22:
            case 2:
                args[0] = "kind";
                break;
            case 3:
            case 6:
            case 9:
            case 24:
                args[0] = "source";
                break;
            case 13:
            case 10:
                args[0] = "unsubstitutedValueParameters";
                break;
            case 14:
            case 11:
                args[0] = "visibility";
                break;
            case 12:
                args[0] = "typeParameterDescriptors";
                break;
            case 15:
            case 16:
            case 17:
            case 19:
            case 25:
                args[0] = "kotlin/reflect/jvm/internal/impl/descriptors/impl/ClassConstructorDescriptorImpl";
                break;
            case 18:
                args[0] = "originalSubstitutor";
                break;
            case 20:
                args[0] = "overriddenDescriptors";
                break;
            case 21:
                args[0] = "newOwner";
                break;
        }

        switch (argNumber) {
            // For parameter codes, slot 1 holds the owning class path. For return codes, slot 0
            // already holds that path and slot 1 holds the method name.
            default:
                args[1] = "kotlin/reflect/jvm/internal/impl/descriptors/impl/ClassConstructorDescriptorImpl";
                break;
            case 15:
                args[1] = "getContainingDeclaration";
                break;
            case 16:
                args[1] = "getConstructedClass";
                break;
            case 17:
                args[1] = "getOriginal";
                break;
            case 19:
                args[1] = "getOverriddenDescriptors";
                break;
            case 25:
                args[1] = "copy";
                break;
        }

        switch (argNumber) {
            default:
                args[2] = "<init>";
                break;
            case 4:
            case 5:
            case 6:
                args[2] = "create";
                break;
            case 7:
            case 8:
            case 9:
                args[2] = "createSynthesized";
                break;
            case 21:
            case 22:
            case 23:
            case 24:
                args[2] = "createSubstitutedCopy";
                break;
            case 18:
                args[2] = "substitute";
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                args[2] = "initialize";
                break;
            case 15:
            case 16:
            case 17:
            case 19:
            case 25:
                // Return codes get no third slot. Their array has length 2, so writing args[2]
                // would throw ArrayIndexOutOfBoundsException.
                break;
            case 20:
                args[2] = "setOverriddenDescriptors";
                break;
        }

        String npe;
        switch (argNumber) {
            case 15:
            case 16:
            case 17:
            case 19:
            case 25:
                npe = String.format(message, args);
                throw new IllegalStateException(npe);
            default:
                npe = String.format(message, args);
                throw new IllegalArgumentException(npe);
        }
    }
}
