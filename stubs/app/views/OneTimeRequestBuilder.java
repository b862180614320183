// Stand-in for the Kotlin stdlib's Sequence, as the renamed copies app/views/Slicer and EmptySlicer name it.
package app.views;

import kotlin.sequences.Sequence;

public interface OneTimeRequestBuilder extends Sequence {
}
