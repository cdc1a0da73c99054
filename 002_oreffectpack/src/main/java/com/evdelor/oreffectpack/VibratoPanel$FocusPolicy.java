/*
 * Fixes the keyboard focus order across a VibratoPanel's seventeen controls by comparing the given
 * component against the panel's fields. The forward order visits each left-column text field and
 * then its slider, then the right column in the same pattern, then linkBox, and then wraps back to
 * leftSpeed. The backward order is the exact reverse. Fields are read on every call, so the panel
 * must have assigned all of them before this policy is consulted.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Overrides all five navigation queries of the base policy, and ignores the container argument in
 * each of them.
 */
class VibratoPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy
	{
		/**
		 * Panel whose package-private control fields define the order.
		 */
		private VibratoPanel panel;

		/**
		 * Rejects a null panel at once, so the comparisons below never dereference null.
		 */
		VibratoPanel$FocusPolicy(VibratoPanel panel1)
		{
			Objects.requireNonNull(panel1);
			panel = panel1;
		}

		/**
		 * Focus starts on leftSpeed, the first text field of the left column.
		 */
		@Override
		public Component getDefaultComponent(Container paramContainer)
		{
			return panel.leftSpeed;
		}

		/**
		 * linkBox ends the cycle, even though the layout places it below the left column.
		 */
		@Override
		public Component getLastComponent(Container paramContainer)
		{
			return panel.linkBox;
		}

		@Override
		public Component getFirstComponent(Container paramContainer)
		{
			return panel.leftSpeed;
		}

		/**
		 * Reverse walk: linkBox goes back to rightOffsetSlider, then through each slider and its
		 * field down to leftSpeed, which wraps to linkBox.
		 */
		@Override
		public Component getComponentBefore(Container paramContainer, Component paramComponent)
		{
			if (paramComponent == panel.linkBox) return panel.rightOffsetSlider;
			if (paramComponent == panel.rightOffsetSlider) return panel.rightOffset;
			if (paramComponent == panel.rightOffset) return panel.rightScaleSlider;
			if (paramComponent == panel.rightScaleSlider) return panel.rightScale;
			if (paramComponent == panel.rightScale) return panel.rightDepthSlider;
			if (paramComponent == panel.rightDepthSlider) return panel.rightDepth;
			if (paramComponent == panel.rightDepth) return panel.rightSpeedSlider;
			if (paramComponent == panel.rightSpeedSlider) return panel.rightSpeed;
			if (paramComponent == panel.rightSpeed) return panel.leftOffsetSlider;
			if (paramComponent == panel.leftOffsetSlider) return panel.leftOffset;
			if (paramComponent == panel.leftOffset) return panel.leftScaleSlider;
			if (paramComponent == panel.leftScaleSlider) return panel.leftScale;
			if (paramComponent == panel.leftScale) return panel.leftDepthSlider;
			if (paramComponent == panel.leftDepthSlider) return panel.leftDepth;
			if (paramComponent == panel.leftDepth) return panel.leftSpeedSlider;
			if (paramComponent == panel.leftSpeedSlider) return panel.leftSpeed;
			if (paramComponent == panel.leftSpeed) return panel.linkBox;
			// Any component outside the cycle, including null, falls back to leftSpeed.
			return panel.leftSpeed;
		}

		/**
		 * Forward walk, for example leftOffsetSlider goes to rightSpeed, which crosses from the
		 * left column to the right.
		 */
		@Override
		public Component getComponentAfter(Container paramContainer, Component paramComponent)
		{
			if (paramComponent == panel.leftSpeed) return panel.leftSpeedSlider;
			if (paramComponent == panel.leftSpeedSlider) return panel.leftDepth;
			if (paramComponent == panel.leftDepth) return panel.leftDepthSlider;
			if (paramComponent == panel.leftDepthSlider) return panel.leftScale;
			if (paramComponent == panel.leftScale) return panel.leftScaleSlider;
			if (paramComponent == panel.leftScaleSlider) return panel.leftOffset;
			if (paramComponent == panel.leftOffset) return panel.leftOffsetSlider;
			if (paramComponent == panel.leftOffsetSlider) return panel.rightSpeed;
			if (paramComponent == panel.rightSpeed) return panel.rightSpeedSlider;
			if (paramComponent == panel.rightSpeedSlider) return panel.rightDepth;
            if (paramComponent == panel.rightDepth) return panel.rightDepthSlider;
            if (paramComponent == panel.rightDepthSlider) return panel.rightScale;
            if (paramComponent == panel.rightScale) return panel.rightScaleSlider;
            if (paramComponent == panel.rightScaleSlider) return panel.rightOffset;
            if (paramComponent == panel.rightOffset) return panel.rightOffsetSlider;
            if (paramComponent == panel.rightOffsetSlider) return panel.linkBox;
            if (paramComponent == panel.linkBox) return panel.leftSpeed;
            // Uses the same leftSpeed fallback as getComponentBefore for unknown components.
            return panel.leftSpeed;
		}
	}
