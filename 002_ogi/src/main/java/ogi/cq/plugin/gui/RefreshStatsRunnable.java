package ogi.cq.plugin.gui;
