package com.elvobex.player.ui.hidden
