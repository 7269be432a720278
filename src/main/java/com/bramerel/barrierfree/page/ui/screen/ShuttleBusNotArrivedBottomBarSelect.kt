package com.bramerel.barrierfree.page.ui.screen
