/*
 * Checks FieldDescriptor's builder: the name, annotations stored as properties looked up by their
 * type, equality and hash over the name and properties, and that a built descriptor ignores later
 * builder changes.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.junit.Test;

public class FieldDescriptorTest {

    /**
     * Runtime retention lets getAnnotation read the tag from Tagged.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Tag {
        int value();
    }

    @Tag(7)
    private static class Tagged {
    }

    @Test
    public void builderPropertiesAndEquality() {
        Tag tag = Tagged.class.getAnnotation(Tag.class);
        FieldDescriptor.Builder builder = FieldDescriptor.builder("id").putProperty(tag);
        FieldDescriptor built = builder.build();

        assertEquals("id", built.getName());
        assertEquals(7, built.getProperty(Tag.class).value());
        assertNull(FieldDescriptor.create("id").getProperty(Tag.class));
        assertEquals(built, FieldDescriptor.builder("id").putProperty(tag).build());
        assertEquals(built.hashCode(), FieldDescriptor.builder("id").putProperty(tag).build().hashCode());
        assertNotEquals(built, FieldDescriptor.create("id"));
        assertEquals(FieldDescriptor.create("id"), FieldDescriptor.builder("id").build());

        // A hand-made Tag with value 9 goes into the builder after build, and the descriptor built
        // earlier must still answer 7.
        builder.putProperty(new Tag() {
            public int value() { return 9; }
            public Class<? extends Annotation> annotationType() { return Tag.class; }
        });
        assertEquals(7, built.getProperty(Tag.class).value());
    }
}
