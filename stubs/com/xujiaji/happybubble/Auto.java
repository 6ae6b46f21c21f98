// Stand-in for the bubble dialog library com.xujiaji.happybubble, which no registry here serves.
// Where a bubble may place itself around the view it points at: on any side, only above or below,
// or only left or right.
package com.xujiaji.happybubble;

public enum Auto {
    AROUND,
    UP_AND_DOWN,
    LEFT_AND_RIGHT
}
