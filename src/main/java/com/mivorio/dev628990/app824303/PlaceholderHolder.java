/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.mivorio.dev628990.app824303;

public final class PlaceholderHolder
{
}
